/*
 * Pulls resultStatus out of a raw payment result map; a null map or a missing key leaves
 * getResultStatus() returning null.
 */
package com.calnelor.mrskin.model.data;

import java.util.Map;

/**
 * 支付宝支付的结果：resultStatus 为 "9000" 表示成功，"6001" 表示取消
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
