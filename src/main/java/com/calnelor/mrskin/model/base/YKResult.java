/*
 * Immutable outcome of one request. Callers check isSucceeded before using any data that came with
 * it.
 */
package com.calnelor.mrskin.model.base;

/**
 * 一次请求的结果：code 为 0 表示成功，否则 message 说明原因
 */
public class YKResult {

    public static final int SUCCESS = 0;
    /**
     * 网络或解析失败，没有拿到服务器的回复
     */
    public static final int FAILED = -1;

    private int mCode;
    private String mMessage;

    public YKResult(int code, String message) {
        mCode = code;
        // A null message is stored as empty text, so getMessage never returns null and UsersAPI
        // can build a WeiboException from it directly.
        mMessage = message == null ? "" : message;
    }

    public boolean isSucceeded() {
        return mCode == SUCCESS;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
