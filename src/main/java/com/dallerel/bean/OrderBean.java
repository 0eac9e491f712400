/*
 * Immutable value object: the constructor stores its six strings as given, with no check or
 * conversion, and each getter returns its field unchanged. A null or empty argument stays null or
 * empty, and VivoSignUtils.getVivoSign leaves such values out of the signature text.
 */
package com.dallerel.bean;

/** One vivo order: the fields that the payment signature covers. */
public class OrderBean {
    private final String cpOrderNumber;
    private final String extInfo;
    private final String notifyUrl;
    private final String orderAmount;
    private final String productName;
    private final String productDesc;

    /**
     * Arguments follow the field order, so swapping two of these strings, such as notifyUrl and
     * orderAmount, still compiles.
     */
    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
