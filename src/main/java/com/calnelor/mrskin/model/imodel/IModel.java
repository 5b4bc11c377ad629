/*
 * Declares a model that takes an int tag and starts a data load from string parameters, returning
 * the HTTP task and reporting to a callback.
 */
package com.calnelor.mrskin.model.imodel;

import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.YKCallBack;

import java.util.HashMap;

public interface IModel {
	public void setTag(int tag);
	public YKHttpTask loadData(HashMap<String, String> params,
			YKCallBack callback);
}
