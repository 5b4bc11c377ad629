/*
 * Checks mobile numbers against an 11-digit pattern and requests a verification code. The button
 * is disabled while the request is pending and becomes a 60-second countdown after a success. A
 * failed request re-enables the button at once.
 */
package com.calnelor.mrskin.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.data.BindPhoneInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

/**
 * 手机号的检查与短信验证码
 */
public class PhoneUtil {

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits. 13812345678 matches,
     * but 12812345678 and 1381234567 do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 重新获取验证码前的等待时间
    private static final long COUNT_DOWN = 60 * 1000;

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * 请求发送验证码；发送成功后按钮倒计时 60 秒，期间不能再点
     */
    public static void sendPhoneCode(final Activity activity, String phone, final TextView codeButton) {
        // A bad number or no network shows a toast and returns without touching the button.
        if (!isMobile(phone)) {
            ToastUtil.showTextToast(activity, activity.getString(R.string.phone_num_error));
            return;
        }
        if (!AppUtil.isNetworkAvailable(activity)) {
            ToastUtil.showTextToast(activity, activity.getString(R.string.intent_no));
            return;
        }
        // The button is disabled before the request, so repeated taps cannot send a second request
        // while the first is pending.
        codeButton.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        map.put("phone_number", phone);
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil(activity, RetroFactory.getIstance().getStringService().getSendPhoneCode(requestBody)).request(new ResponseListener<BindPhoneInfo>() {
            @Override
            public void onSuccess(BindPhoneInfo result) {
                if (result != null) {
                    ToastUtil.showTextToast(activity, result.getMsg());
                }
                // The countdown starts even when the result is null.
                startCountDown(codeButton);
            }

            @Override
            public void onFail() {
                codeButton.setEnabled(true);
            }
        });
    }

    private static void startCountDown(final TextView codeButton) {
        // The original label is saved so onFinish can restore it.
        final CharSequence text = codeButton.getText();
        new CountDownTimer(COUNT_DOWN, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds are rounded up, so 59001 ms left shows 60s and 1 ms left shows 1s.
                codeButton.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeButton.setText(text);
                codeButton.setEnabled(true);
            }
        }.start();
    }
}
