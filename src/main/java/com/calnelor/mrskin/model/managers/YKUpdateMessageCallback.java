/*
 * Single-method callback that delivers a YKResult together with one YKUser.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;

public interface YKUpdateMessageCallback {

    void callback(YKResult result,YKUser user);
}
