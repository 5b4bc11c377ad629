/*
 * Gathers device and app details for DeviceInfo, returning empty strings for anything it cannot
 * read. getDeviceInfo combines the display metrics, Build fields, package info and the MAC address
 * from getWLANMACAddress. getIMEI and getWLANMACAddress each check their permission first and fall
 * back to an empty string.
 */
package com.calnelor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息；取不到的项为空串
 */
public class DeviceInfoUtil {

	/** 客户端ID 即 WLAN MAC 地址 */
	public static DeviceInfo getDeviceInfo(Context context) {
		// Width and height are taken from the display metrics in pixels.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		String version = "";
		String appName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName == null ? "" : info.versionName;
			appName = info.applicationInfo.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			TracerLog.d("DeviceInfoUtil", e.toString());
		}
		return new DeviceInfo(dm.widthPixels, dm.heightPixels, Build.MODEL, version, appName,
				Build.VERSION.RELEASE, getWLANMACAddress(context));
	}

	public static String getIMEI(Context context) {
		// Without READ_PHONE_STATE the method returns an empty string before touching
		// TelephonyManager. A SecurityException raised later is also turned into an empty string.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getWLANMACAddress(Context context) {
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
				!= PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A missing WifiManager, connection info or MAC address each yield an empty string instead
		// of null.
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}
}
