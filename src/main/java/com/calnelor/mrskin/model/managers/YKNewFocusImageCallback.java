/*
 * Receives a request result and a list of YKFocusImage entries.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKFocusImage;

import java.util.ArrayList;

public interface YKNewFocusImageCallback {

	void callback(YKResult result , ArrayList<YKFocusImage> images );
}
