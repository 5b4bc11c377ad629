/*
 * Read-only holder of an Alipay order number and order string. With no setters, only reflective
 * parsing fills them.
 */
package com.calnelor.mrskin.model.data;

/**
 * 支付宝支付的订单：订单号和交给支付宝 SDK 的订单串
 */
public class AlPayOrderInfo {
    private String order_no;
    private String order_info;

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_info() {
        return order_info;
    }
}
