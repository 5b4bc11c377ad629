/*
 * Holds the generic reply envelope: an integer code, a message string and a typed data payload,
 * all read-only.
 */
package com.Renladex;

/**
 * 接口回复的外层：code 为 0 表示成功，data 是数据，否则 message 是要提示的信息
 */
public class BaseEntity<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
