/*
 * Forwards to NetWorkUtil.isNetworkAvailable from the mrskin package, giving the util package its
 * own entry point.
 */
package com.calnelor.util;

import android.content.Context;

import com.calnelor.mrskin.util.NetWorkUtil;

/**
 * 网络是否可用：即应用的 NetWorkUtil.isNetworkAvailable
 */
public class NetworkUtil {

	public static boolean isAvailable(Context context) {
		return NetWorkUtil.isNetworkAvailable(context);
	}
}
