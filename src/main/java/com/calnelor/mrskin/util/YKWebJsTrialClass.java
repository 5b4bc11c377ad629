/*
 * Links a trial web page to native screens and payment. showReports opens the report list for a
 * trial id. payOrder moves to the UI thread and posts the auth token, apply id and pay type to the
 * AlPay or WxPay order call. It then keeps the returned order number and starts payment through
 * PayHelper. payEvent later reads that number to open PaySuccessActivity, so it depends on an
 * earlier successful order request on the same instance.
 */
package com.calnelor.mrskin.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.activity.PaySuccessActivity;
import com.calnelor.mrskin.activity.TryReportListActivity;
import com.calnelor.mrskin.model.data.AlPayOrderInfo;
import com.calnelor.mrskin.model.data.WxPayOrderInfo;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 试用网页调用的方法（名字 trial）：详情页看这个试用的评测报告 trial.showReports(试用id)；
 * 订单页付款 trial.payOrder(申请id, "alipay" 或 "wxpay")，从 newtry/orderpay 取订单交给 PayHelper，
 * 支付结果（payEvent）打开 PaySuccessActivity
 */
public class YKWebJsTrialClass {
    /**
     * Any pay type other than this exact string, including null or an unknown value, takes the
     * WxPay branch in requestOrder.
     */
    public static final String ALIPAY = "alipay";

    private Activity activity;
    /**
     * Set only in the order success callbacks. It stays null until an order request succeeds, and
     * payEvent then sends a null id.
     */
    private String mOrderNo;

    public YKWebJsTrialClass(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showReports(String tryId) {
        Intent intent = new Intent(activity, TryReportListActivity.class);
        intent.putExtra(TryReportListActivity.TRY_ID, tryId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void payOrder(final String applyId, final String payType) {
        // 网页的调用不在主线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestOrder(applyId, payType);
            }
        });
    }

    private void requestOrder(String applyId, String payType) {
        Map<String, String> map = new HashMap<>();
        // The token is read at request time from the current user held by YKCurrentUserManager.
        map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
        map.put("apply_id", applyId);
        map.put("pay_type", payType);
        // Both order calls send the same form body; only the endpoint and the response type
        // differ.
        RequestBody body = RetroFactory.getIstance().getrequestBody(map);
        if (ALIPAY.equals(payType)) {
            new RetroFitUtil<AlPayOrderInfo>(activity, RetroFactory.getIstance().getStringService().getAlPayOrderPayInfo(body))
                    .request(new ResponseListener<AlPayOrderInfo>() {
                        @Override
                        public void onSuccess(AlPayOrderInfo order) {
                            mOrderNo = order.getOrder_no();
                            PayHelper.getInstance().alPayOrder(order.getOrder_info(), activity);
                        }

                        // On failure nothing is stored and no payment starts, and the page gets no
                        // call back from here.
                        @Override
                        public void onFail() {
                        }
                    });
        } else {
            new RetroFitUtil<WxPayOrderInfo>(activity, RetroFactory.getIstance().getStringService().getWxPayOrderPayInfo(body))
                    .request(new ResponseListener<WxPayOrderInfo>() {
                        @Override
                        public void onSuccess(WxPayOrderInfo order) {
                            mOrderNo = order.getOrder_no();
                            // The WxPay path passes the whole response object, while the AlPay
                            // path passes only its order_info string.
                            PayHelper.getInstance().wxPayOrder(order, activity);
                        }

                        @Override
                        public void onFail() {
                        }
                    });
        }
    }

    /**
     * type: 0 成功，1 失败，2 取消
     */
    public void payEvent(int type) {
        if (type == 2) {
            Toast.makeText(activity, "已取消支付", Toast.LENGTH_SHORT).show();
            return;
        }
        // Success (0) and failure (1) both open PaySuccessActivity, which tells them apart by the
        // code extra. The id extra is the order number from the last successful order request.
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("id", mOrderNo);
        intent.putExtra("code", type);
        activity.startActivity(intent);
    }
}
