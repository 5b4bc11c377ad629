/*
 * Receives a finished HTTP task with its raw bytes, response headers and result.
 */
package com.calnelor.mrskin.model.http;

import com.calnelor.mrskin.model.base.YKResult;

import java.util.HashMap;

public interface CallBack {
    public void success(YKHttpTask task, byte[] data, HashMap<String, String> headers, YKResult result);
}
