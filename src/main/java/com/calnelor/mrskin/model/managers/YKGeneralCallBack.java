/*
 * Receives only the request result, with no parsed data.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;

public interface YKGeneralCallBack {
    void callback(YKResult result);
}
