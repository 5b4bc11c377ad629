/*
 * Wrapper for the user-center reply, holding only the user_info object.
 */
package com.calnelor.mrskin.login;

/**
 * 用户中心的回复
 */
public class YKUserCenterInfo {
    private YKUserInfo user_info;

    public YKUserInfo getUser_info() {
        return user_info;
    }
}
