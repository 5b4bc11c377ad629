/*
 * Receives a request result together with one YKLocationCity value.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKLocationCity;

public interface YKLocationCityCallback {
	public void callback(YKResult result, YKLocationCity locationCity);
}
