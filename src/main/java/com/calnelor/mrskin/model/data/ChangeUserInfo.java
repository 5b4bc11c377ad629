/*
 * Read-only values for the edit-profile page. skin_type is an option id kept as a string, so
 * matching it against the options is a string comparison.
 */
package com.calnelor.mrskin.model.data;

/**
 * 修改资料页要显示的用户资料：昵称、肤质（选项的 id）、签名
 */
public class ChangeUserInfo {
    private String nickname;
    private String skin_type;
    private String signature;

    public String getNickname() {
        return nickname;
    }

    public String getSkin_type() {
        return skin_type;
    }

    public String getSignature() {
        return signature;
    }
}
