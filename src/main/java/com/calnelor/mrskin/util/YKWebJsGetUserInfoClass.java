/*
 * Exposes device and user identifiers to WebView JavaScript, each as a string prefixed with its
 * kind, such as "mac:" or "userid:".
 */
package com.calnelor.mrskin.util;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.util.DeviceInfoUtil;

public class YKWebJsGetUserInfoClass {
	Activity activity;

	public YKWebJsGetUserInfoClass(Activity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public String getImei() {
		return "imei:" + DeviceInfoUtil.getIMEI(activity);
	}

	@JavascriptInterface
	public String getMac() {
		return "mac:" + DeviceInfoUtil.getWLANMACAddress(activity);
	}

	@JavascriptInterface
	public String getUserId() {
		String userId = YKCurrentUserManager.getInstance().getUserId();
		// A null or empty id becomes "", so the page gets "userid:" rather than "userid:null".
		if (TextUtils.isEmpty(userId)) {
			userId = "";
		}
		return "userid:" + userId;
	}


	@JavascriptInterface
	public String getClientId() {
		// Client id reuses the WLAN MAC address that getMac also returns.
		String userId = DeviceInfoUtil.getWLANMACAddress(activity);
		return "clientid:" + userId;
	}
}
