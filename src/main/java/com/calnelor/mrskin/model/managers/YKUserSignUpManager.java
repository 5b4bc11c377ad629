/*
 * Posts the daily check-in for a user and unpacks the reply's data object into four strings for
 * the callback, as described on Callback below.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 优币商城的每日签到
 */
public class YKUserSignUpManager extends YKManager {
    private static YKUserSignUpManager instance = null;

    private static final String PATH_SIGN = getBase() + "user/sign";

    public static synchronized YKUserSignUpManager getInstance() {
        if (instance == null) {
            instance = new YKUserSignUpManager();
        }
        return instance;
    }

    /**
     * code "1" 签到成功，"0" 今天已签过，其他为失败；day 连续签到天数，money 签到后的优币，next_money 下次签到可领的优币
     */
    public interface Callback {
        void callback(YKResult result, String code, String day, String money, String next_money);
    }

    /**
     * The callback may be null; the request is still sent and its reply is dropped.
     */
    public void postUserSignUpManager(String userId, String money, final Callback callback) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("user_id", userId);
        // money is forwarded exactly as given; this code neither checks nor computes it.
        parameters.put("money", money);
        // Fully qualified because the nested Callback interface shadows the base Callback name.
        super.postURL(PATH_SIGN, parameters, new com.calnelor.mrskin.model.managers.base.Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                // 请求失败或服务器报错时 code 为空
                JSONObject data = object == null || !result.isSucceeded() ? null : object.optJSONObject("data");
                if (callback != null) {
                    if (data == null) {
                        callback.callback(result, "", "", "", "");
                    } else {
                        // optString gives an empty string for any missing field, so a partial
                        // reply yields empty values rather than null. For example, data holding
                        // only code "0" passes "0" and three empty strings.
                        callback.callback(result, data.optString("code"), data.optString("day"),
                                data.optString("money"), data.optString("next_money"));
                    }
                }
            }
        });
    }
}
