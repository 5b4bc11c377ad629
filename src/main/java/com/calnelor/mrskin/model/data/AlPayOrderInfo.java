package com.calnelor.mrskin.model.data;

/**
 * 支付宝支付的订单
 */
public class AlPayOrderInfo {
}
