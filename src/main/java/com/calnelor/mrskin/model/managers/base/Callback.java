/*
 * Low-level response hook passed to the manager's postURL; it receives the HTTP task, the JSON
 * reply and the YKResult.
 */
package com.calnelor.mrskin.model.managers.base;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.YKHttpTask;

import org.json.JSONObject;

public interface Callback {
	
	void doCallback(YKHttpTask task,JSONObject object, YKResult result);

}
