package com.jalsavan.analytics.common;

import android.content.Context;

/**
 * 旧名称：即 HVTCommonUtil，另加 appkey
 */
public class CommonUtil extends HVTCommonUtil {

	/** 以包名作为 appkey */
	public static String getAppKey(Context context) {
		// The same for every install of the same package.
		return context.getPackageName();
	}
}
