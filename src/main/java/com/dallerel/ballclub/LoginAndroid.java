/*
 * Wraps the union SDK account and payment flow for the game activity. initLoginSDK accepts the
 * privacy terms and registers the missed-order handler. LoginThird registers the account callback
 * and starts login; a successful login stores the user id that PayThird requires. PayThird fills
 * the order name, description and amount from PayDataInfo, builds the order through getOrderBean
 * and VivoSign, and starts payment. The pay callback reports back using the item id and order
 * number kept in fields, so a second payment started before the first returns would overwrite
 * them.
 */
package com.dallerel.ballclub;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.dallerel.bean.OrderBean;
import com.dallerel.util.VivoUnionHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginAndroid{
    public  final static String TAG = "LoginSDK";
    private GameActivity m_activity = null;
    private boolean m_bDebug = false;
    private int     m_nItemId = 0;
    private String  m_userId = "";
    public void init(GameActivity activity, boolean  bDebug){
        m_bDebug = bDebug;
        m_activity = activity;
    }
    public void initLoginSDK(){
        Log.d(TAG, "vivo sdk init on onCreate!");
        VivoUnionSDK.onPrivacyAgreed(m_activity);
        checkThirdOrder();
    }

    private final VivoAccountCallback m_vivoAccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String userName, String userId, String authToken) {
            // m_userId gates PayThird; logout clears it again.
            m_userId = userId;
            Toast.makeText(m_activity, "登录成功", Toast.LENGTH_SHORT).show();

            m_activity.APIExternUserIdJNI(m_userId);
            m_activity.APIExternUserNameJNI(userName);
            // No avatar is available, so a fixed text is sent in place of a head URL.
            m_activity.APIExternUserHeadUrlJNI("VivoLogin:Vivo has no avatar!");
            Log.i(TAG, "userName = :" + userName  +  " m_userId = " + m_userId);
        }

        @Override
        public void onVivoAccountLogout(int errorCode) {
            m_userId = "";
            Log.i(TAG, "登录退出");
            // Logout and cancel are both reported to the game as a cancelled login.
            GameActivity.APIUserCancelLogin();
        }
        @Override
        public void onVivoAccountLoginCancel() {
            Log.i(TAG, "登录取消");
            GameActivity.APIUserCancelLogin();
        }
    };

    public void LoginThird(int nType){
        Log.d(TAG, "vivo sdk init on onCreate!");
        VivoUnionSDK.registerAccountCallback(m_activity, m_vivoAccountCallback);
        VivoUnionHelper.login(m_activity);
        Log.i(TAG, "vivo login");
    }

    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        // Asks the SDK for real-name status and only logs the answer; the passed callback is not
        // invoked.
        VivoUnionSDK.getRealNameInfo(m_activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                Log.i(TAG, "实名信息: isRealName = " + isRealName + " age = " + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Log.i(TAG, "实名信息获取失败");
            }
        });
    }

    public void PayThird(int nItemId, String strAppParam){
        // Without a login, only a toast is shown; native code gets no failure call.
        if(TextUtils.isEmpty(m_userId)){
            Toast.makeText(m_activity, "支付失败，请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        m_nItemId = nItemId;
        Log.i(TAG, "nItemId = " + m_nItemId + " tokenId = " + strAppParam + " m_userId = " +m_userId);
        cpOrderName = PayDataInfo.getProductNameById(m_nItemId);
        cpOrderDesc = "获得" + cpOrderName;
        cpOrderAmount = PayDataInfo.getProductPriceById(m_nItemId);
        // Debug builds charge an amount of "1" whatever the product price.
        if (m_bDebug){
            cpOrderAmount = "1";
        }

        VivoPayInfo payInfo = VivoSign.createPayInfo(m_userId,this.getOrderBean(strAppParam));
        VivoUnionHelper.payV2(m_activity, payInfo, mVivoPayCallback);
    }

    private String cpPayOrderNumber;
    public OrderBean getOrderBean(String strAppParam) {
        // Kept in a field so the pay callback can pass it to APIBuyJNI.
        cpPayOrderNumber = strAppParam;

        // Debug and release builds send different server verification endpoints.
        String notifyUrl = m_bDebug ? "http://203.0.113.10/vivo/verify" : "http://203.0.113.20:8080/vivo/verify";

        // Every order is for a single unit.
        String goodsNumber = "1";
        return new OrderBean(cpPayOrderNumber, goodsNumber, notifyUrl, cpOrderAmount, cpOrderName, cpOrderDesc);
    }

    public void checkThirdOrder(){
        // Runs at init and again after a pending pay result, registering the handler each time.
        VivoUnionHelper.registerMissOrderEventHandler(m_activity, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orderResultInfos) {
                checkOrder(orderResultInfos);
            }
        });
    }
    private void checkOrder(List<OrderResultInfo> orderResultInfos){
        Log.i(TAG, "checkThirdOrder  orderResultInfos = " + orderResultInfos);
        // A null or empty list returns without reporting anything.
        if (orderResultInfos == null || orderResultInfos.isEmpty()) {
            return;
        }

        List<String> transNos = new ArrayList<String>();
        for (int i = 0; i < orderResultInfos.size(); i++) {
            transNos.add(orderResultInfos.get(i).getTransNo());
        }
        // Collects every transaction number and reports all of them complete in one call, with
        // true here, while a direct pay success passes false.
        VivoUnionHelper.reportOrderComplete(transNos, true);
    }

    private String cpOrderName = "";
    private String cpOrderDesc = "";
    private String cpOrderAmount = "";
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo){
            // On 0 the game is granted the item through APIBuyJNI, using the saved item id and
            // order number, before completion is reported.
            if (resultCode == 0) {
                Toast.makeText(m_activity, "支付成功", Toast.LENGTH_SHORT).show();
                GameActivity.APIBuyJNI(m_nItemId, cpPayOrderNumber);
                VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo(), false);
            } else if (resultCode == -1){
                Toast.makeText(m_activity, "取消支付", Toast.LENGTH_SHORT).show();
                GameActivity.APIBuyFailJNI();
            } else if (resultCode == -100) {
                // 订单可能创建成功，pending，稍后刷到。
                checkThirdOrder();
            } else {
                // Any other code is only logged; native code gets no failure call.
                Log.d(TAG, "Pay error = :" + resultCode);
            }
        }
    };
}
