/*
 * Receives a request result together with a single YKTask.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTask;

public interface YKDetalisTaskCallback {
	public void callback(YKResult result, YKTask yerrander);

}
