/*
 * Receives a result with a YKUser, or a failure message string through callbackFaile.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;

public interface YKLoginCallback {
    public void callback(YKResult result, YKUser user);
    public void callbackFaile(String Errormessage);
}
