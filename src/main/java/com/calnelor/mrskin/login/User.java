/*
 * Turns a Weibo users/show JSON reply into a read-only user. parse fills the four fields from the
 * reply, and the getters return them unchanged.
 */
package com.calnelor.mrskin.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博 users/show 接口返回的用户
 */
public class User {

    private String id;
    private String screen_name;
    private String avatar_large;
    private String gender;

    /**
     * 内容不是 JSON 时返回 null
     */
    public static User parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            User user = new User();
            // Prefers the string idstr. It falls back to id as text, and to an empty string when
            // both keys are absent.
            user.id = obj.optString("idstr", obj.optString("id"));
            user.screen_name = obj.optString("screen_name");
            user.avatar_large = obj.optString("avatar_large");
            user.gender = obj.optString("gender");
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public String toString() {
        // avatar_large is left out of this text.
        return "User{id=" + id + ", screen_name=" + screen_name + ", gender=" + gender + "}";
    }
}
