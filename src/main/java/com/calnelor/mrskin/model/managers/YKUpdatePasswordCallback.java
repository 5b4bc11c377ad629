/*
 * Single-method callback that receives only a YKResult, with no payload.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;

public interface YKUpdatePasswordCallback {
   
	public void callback(YKResult result);
}
