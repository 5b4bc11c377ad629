/*
 * Receives a request result together with a YKUser.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;

public interface YKLoginRegistCallback {
    public void callback(YKResult result, YKUser user);
}
