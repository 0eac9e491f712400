// Stand-in for vivo's union SDK (sign-in and billing), which is not served here: only what the shell calls.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String extInfo;
    private String notifyUrl;
    private String orderAmount;
    private String productDesc;
    private String productName;
    private String vivoSignature;
    private String extUid;

    @Override
    public String toString() {
        return "cpOrderNo=" + cpOrderNo + " productName=" + productName + " orderAmount=" + orderAmount
                + " productDesc=" + productDesc + " extInfo=" + extInfo + " extUid=" + extUid
                + " appId=" + appId + " notifyUrl=" + notifyUrl + " signature=" + vivoSignature;
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String value) { info.appId = value; return this; }
        public Builder setCpOrderNo(String value) { info.cpOrderNo = value; return this; }
        public Builder setExtInfo(String value) { info.extInfo = value; return this; }
        public Builder setNotifyUrl(String value) { info.notifyUrl = value; return this; }
        public Builder setOrderAmount(String value) { info.orderAmount = value; return this; }
        public Builder setProductDesc(String value) { info.productDesc = value; return this; }
        public Builder setProductName(String value) { info.productName = value; return this; }
        public Builder setVivoSignature(String value) { info.vivoSignature = value; return this; }
        public Builder setExtUid(String value) { info.extUid = value; return this; }

        public VivoPayInfo build() {
            return info;
        }
    }
}
