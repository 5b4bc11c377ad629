/*
 * Holds the process-wide publisher ID sent with ad requests and looks up the ad server address
 * from the app manifest.
 */
package com.quabevik.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 广告 SDK 的全局设置
 */
public class QuabevikManager {

	private static String publishID = "";

	public static void setPublishID(String id) {
		publishID = id;
	}

	static String getPublishID() {
		return publishID;
	}

	/**
	 * 广告服务地址，取自清单 application 的 meta-data QUABEVIK_SERVER
	 */
	static String getServer(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing meta-data bundle or a package lookup error is caught and returns null.
			return info.metaData.getString("QUABEVIK_SERVER");
		} catch (Exception e) {
			return null;
		}
	}
}
