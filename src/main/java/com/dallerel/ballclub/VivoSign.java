/*
 * Builds a vivo payment request for an order. getSignature signs the app id and six order fields
 * with the app key, and createPayInfo puts that signature, the same values and the user id into a
 * VivoPayInfo. Both read resources through GameActivity.m_myActivity, so it must be set before
 * either call.
 */
package com.dallerel.ballclub;

import com.jyhycn.eightballblitz.vivo.R;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.dallerel.bean.OrderBean;
import com.dallerel.util.VivoSignUtils;

import java.util.HashMap;

public class VivoSign {
    //获取签名
    public static String getSignature(OrderBean orderBean) {


        // These keys cover the same values createPayInfo sets on the builder, so a field changed
        // in only one place leaves the signature not covering the order sent.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appId",GameActivity.m_myActivity.getString(R.string.app_id));
        paramsMap.put("cpOrderNumber", orderBean.getCpOrderNumber());
        paramsMap.put("extInfo", orderBean.getExtInfo());
        paramsMap.put("notifyUrl", orderBean.getNotifyUrl());
        paramsMap.put("orderAmount", orderBean.getOrderAmount());
        paramsMap.put("productDesc", orderBean.getProductDesc());
        paramsMap.put("productName", orderBean.getProductName());
        return VivoSignUtils.getVivoSign(paramsMap,GameActivity.m_myActivity.getString(R.string.app_key));
    }

    public static VivoPayInfo createPayInfo(String uId, OrderBean orderBean) {

        // uId is set on the builder but is not among the signed fields.
        String signature = getSignature(orderBean);
        return new VivoPayInfo.Builder()
                .setAppId(GameActivity.m_myActivity.getString(R.string.app_id))
                .setCpOrderNo(orderBean.getCpOrderNumber())
                .setExtInfo(orderBean.getExtInfo())
                .setNotifyUrl(orderBean.getNotifyUrl())
                .setOrderAmount(orderBean.getOrderAmount())
                .setProductDesc(orderBean.getProductDesc())
                .setProductName(orderBean.getProductName())
                .setVivoSignature(signature)
                .setExtUid(uId)
                .build();
    }
}
