/*
 * Sends name-and-password logins, third-party account logins and registrations to the user
 * endpoints. Both login kinds build a parameter map and share postLogin, which parses the reply's
 * "data" into a YKUser only on success. Registration just reports the YKResult. Nothing here
 * stores the user; keeping it, for example through YKCurrentUserManager.setUser, is left to the
 * callback.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.login.AuthorUser;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 账号（手机号或昵称）和密码登录、QQ/微信/微博账号登录，以及注册
 */
public class YKLoginRegisteManager extends YKManager {

    private static final String PATH_LOGIN = getBase() + "user/login";
    private static final String PATH_ENROLL = getBase() + "user/register";
    private static final String PATH_AUTHOR_LOGIN = getBase() + "user/authorlogin";
    private static YKLoginRegisteManager instance;

    /**
     * Lazy singleton under the class lock, shared by every caller.
     */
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
        postLogin(PATH_LOGIN, params, callback);
    }

    /**
     * 三方账号登录：服务器返回与它关联的用户，第一次登录时新建
     */
    public void postAuthorLogin(AuthorUser author, YKLoginRegistCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", author.getType());
        params.put("user_id", author.getUser_id());
        params.put("nickname", author.getNickname());
        params.put("avatar_url", author.getAvatar_url());
        params.put("access_token", author.getAccess_token());
        params.put("gender", author.getGender());
        postLogin(PATH_AUTHOR_LOGIN, params, callback);
    }

    private void postLogin(String path, HashMap<String, Object> params, final YKLoginRegistCallback callback) {
        super.postURL(path, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                YKUser user = null;
                // The user is parsed only on success, so on failure the callback gets null.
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
                // The reply body is not read; only the outcome reaches the caller.
                callback.callback(result);
            }
        });
    }
}
