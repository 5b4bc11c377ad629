/*
 * Receives a request result together with a list of YKTask items, named yerrander.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTask;

import java.util.ArrayList;

public interface YKLoadMoreCallback {
	public void callback(YKResult result, ArrayList<YKTask> yerrander);

}
