/*
 * Declares a data load from object-valued parameters that returns the HTTP task and reports
 * through a YKObjCallBack.
 */
package com.calnelor.mrskin.model.imodel;

import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.YKObjCallBack;

import java.util.HashMap;

public interface IObjModel {
	public YKHttpTask loadData(HashMap<String, Object> params,
			YKObjCallBack callback);
}
