/*
 * Read-only reply holder carrying only a result code and a message, with no data payload.
 */
package com.Renladex;

/**
 * 提交试用报告（try/report）的回复：只有 code 和 message
 */
public class CommitInfoEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
