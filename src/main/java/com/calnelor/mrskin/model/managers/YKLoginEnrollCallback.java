/*
 * Receives only the request result, with no parsed payload.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;

public interface YKLoginEnrollCallback {
	public void callback(YKResult result);
}
