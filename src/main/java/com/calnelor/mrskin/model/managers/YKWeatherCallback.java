/*
 * Single-method callback that delivers a YKResult together with one YKWeatherData object.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKWeatherData;

public interface YKWeatherCallback {
	
	void callback(YKResult result,YKWeatherData data);

}
