package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 账号（手机号或昵称）和密码登录，以及注册
 */
public class YKLoginRegisteManager extends YKManager {

    private static final String PATH_LOGIN = getBase() + "user/login";
    private static final String PATH_ENROLL = getBase() + "user/register";
    private static YKLoginRegisteManager instance;

    public static synchronized YKLoginRegisteManager getInstance() {
        if (instance == null) {
            instance = new YKLoginRegisteManager();
        }
        return instance;
    }

    /**
     * 成功时回调登录的用户，失败时用户为 null
     */
    public void postLoginRegiste(String name, String password, final YKLoginRegistCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("password", password);
        super.postURL(PATH_LOGIN, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                YKUser user = null;
                if (result.isSucceeded()) {
                    user = YKUser.parse(object.optJSONObject("data"));
                }
                callback.callback(result, user);
            }
        });
    }

    /**
     * 用户名和密码注册，成功后用它们登录
     */
    public void postLoginEnroll(String name, String password, final YKLoginEnrollCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("password", password);
        super.postURL(PATH_ENROLL, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                callback.callback(result);
            }
        });
    }
}
