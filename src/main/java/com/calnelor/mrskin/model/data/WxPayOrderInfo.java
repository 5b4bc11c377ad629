/*
 * WeChat Pay order reply: the order number plus a DataBean with the merchant id, prepay id,
 * package, nonce, timestamp and signature needed to start payment, all strings.
 */
package com.calnelor.mrskin.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付的订单
 */
public class WxPayOrderInfo {
    private String order_no;
    private DataBean data;

    public String getOrder_no() {
        return order_no;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 调起微信支付的参数
     */
    public static class DataBean {
        private String mchid;
        private String prepay_id;
        /**
         * package is a Java keyword, so Gson maps the JSON key "package" onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * timestamp stays text, so it is passed on exactly as received.
         */
        private String timestamp;
        private String sign;

        public String getMchid() {
            return mchid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
