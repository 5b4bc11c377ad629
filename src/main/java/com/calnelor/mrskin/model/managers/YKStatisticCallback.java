/*
 * Receives the YKResult of a request and nothing else.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;

public interface YKStatisticCallback {
	public void callback(YKResult result);
}
