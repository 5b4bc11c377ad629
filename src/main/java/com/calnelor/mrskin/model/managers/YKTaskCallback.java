/*
 * Callback contract that reports a YKResult together with a list of YKTask items.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTask;

import java.util.ArrayList;

public interface YKTaskCallback {
	
	void callback(YKResult result,ArrayList<YKTask>data);

}
