/*
 * Represents the logged-in user, built from a server JSON object. It is Serializable so it can be
 * stored or passed between pages. Every string field starts empty, and parse never returns null.
 */
package com.calnelor.mrskin.login;

import com.calnelor.mrskin.model.data.YKImage;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 登录的用户
 */
public class YKUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mId = "";
    private String mName = "";
    private String mToken = "";
    private String mAuth = "";
    private String mPhone = "";
    private YKImage mAvatar = new YKImage();
    /**
     * -1 表示被禁言
     */
    private int mStatus;

    public static YKUser parse(JSONObject obj) {
        YKUser user = new YKUser();
        // A null object yields a user with empty strings, a fresh YKImage and status 0.
        if (obj != null) {
            // optString gives empty text for missing keys, so the strings stay non-null just like
            // their defaults.
            user.mId = obj.optString("id");
            user.mName = obj.optString("name");
            user.mToken = obj.optString("token");
            user.mAuth = obj.optString("auth");
            user.mPhone = obj.optString("phone");
            // optJSONObject gives null when avatar is missing or not an object, and that null is
            // passed on to YKImage.parse.
            user.mAvatar = YKImage.parse(obj.optJSONObject("avatar"));
            // A missing or non-numeric user_status reads as 0, so only an explicit -1 marks the
            // user as muted.
            user.mStatus = obj.optInt("user_status");
        }
        return user;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getToken() {
        return mToken;
    }

    public String getAuth() {
        return mAuth;
    }

    /**
     * 账号绑定的手机号，没有绑定时为空
     */
    public String getPhone() {
        return mPhone;
    }

    public YKImage getAvatar() {
        return mAvatar;
    }

    public int getStatus() {
        return mStatus;
    }
}
