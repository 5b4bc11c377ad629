/*
 * Holds only the msg text from a bind-phone reply.
 */
package com.calnelor.mrskin.model.data;

/**
 * 绑定手机的回复
 */
public class BindPhoneInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
