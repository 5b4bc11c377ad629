/*
 * Receives the outcome of a trial product request: the YKResult together with the list of
 * YKTrialProduct entries.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTrialProduct;

import java.util.ArrayList;

public interface YKTrialProductCallback {
	
	void callback(YKResult result,ArrayList<YKTrialProduct> products);

}
