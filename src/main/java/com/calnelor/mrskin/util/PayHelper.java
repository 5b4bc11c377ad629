/*
 * Starts Alipay and WeChat payments for an Activity and reports each outcome to that Activity as
 * an OrderPayListener code: 0 for success, 1 for failure, 2 for cancel. Alipay runs on a worker
 * thread and posts its result map back through a Handler, while WeChat results arrive later
 * through wxPayResult. The single shared instance keeps the listener of the last Activity that
 * started a payment.
 */
package com.calnelor.mrskin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calnelor.mrskin.main.AppContext;
import com.calnelor.mrskin.model.data.PayResult;
import com.calnelor.mrskin.model.data.WxPayOrderInfo;

import java.util.Map;

public class PayHelper {
    /**
     * 支付事件监听
     */
    public interface OrderPayListener {

        /**
         * On the Alipay path, type is 0 for success, 2 for cancel and 1 for any other outcome. The
         * WeChat path passes on whatever wxPayResult receives.
         */
        void payEvent(int type);

    }

    private static PayHelper singleton = null;
    private static Object lock = new Object();

    /**
     * Creation is guarded by lock, so concurrent first calls build only one instance.
     */
    public static PayHelper getInstance() {
        synchronized (lock) {
            if (singleton == null) {
                singleton = new PayHelper(AppContext.getInstance());
            }
        }
        return singleton;
    }

    private PayHelper(Context context) {
    }

    /**
     * 支付结果Listener
     */
    private OrderPayListener listener;

    /**
     * Returns false and shows a failure toast when the Activity does not implement
     * OrderPayListener, and in that case the payment is not started.
     */
    @SuppressLint("WrongConstant")
    private boolean setListener(Activity activity) {
        if (OrderPayListener.class.isInstance(activity)) {
            listener = (OrderPayListener) activity;
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * 支付宝支付订阅
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler payHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (null != listener) { // SUCCESS
                        // "9000" maps to 0 and "6001" to 2; every other status, including null,
                        // maps to 1. A null listener drops the result.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            listener.payEvent(0);
                        }
                        // 支付取消 CANCEL
                        else if (TextUtils.equals(resultStatus, "6001")) {
                            listener.payEvent(2);
                        }
                        // FAIL
                        else {
                            listener.payEvent(1);
                        }
                    }

                }
                break;
                default:
                    break;
            }
        }

        ;
    };

    @SuppressLint("WrongConstant")
    public void alPayOrder(final String orderInfo, final Activity activity) {
        if (setListener(activity)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the payment screen finishes, so it runs on its own thread
                    // and hands the map to payHandle.
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    payHandle.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }
    }

    /************************
     * 微信支付
     ***************************/
    public void wxPayOrder(WxPayOrderInfo orderInfo, final Activity activity) {
        if (setListener(activity)) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
            PayReq request = new PayReq();
            request.appId = "YOUR_WX_APP_ID";
            // The request fields are copied one for one from the order info, with the timestamp
            // sent as a decimal string.
            request.partnerId = orderInfo.getData().getMchid();
            request.prepayId = orderInfo.getData().getPrepay_id();
            request.packageValue = orderInfo.getData().getPackageX();
            request.nonceStr = orderInfo.getData().getNoncestr();
            request.timeStamp = String.valueOf(orderInfo.getData().getTimestamp());
            request.sign = orderInfo.getData().getSign();
            api.sendReq(request);
        }
    }

    /**
     * 微信支付结果响应
     */
    public void wxPayResult(int type) {
        // Forwards a WeChat result code to the Activity registered by the last payment call, and
        // does nothing if none was set.
        if (null != listener) {
            listener.payEvent(type);
        }
    }



}
