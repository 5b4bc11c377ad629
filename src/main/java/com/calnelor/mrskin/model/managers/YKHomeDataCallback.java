/*
 * Receives a request result and a YKHomeData object, which is passed as result1.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKHomeData;

public interface YKHomeDataCallback {
    public void callback(YKResult result, YKHomeData result1);
}
