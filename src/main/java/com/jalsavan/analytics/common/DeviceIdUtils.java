/*
 * Returns a device id stored through SPUtils under hvt_device_id.
 */
package com.jalsavan.analytics.common;

import android.content.Context;
import android.text.TextUtils;

import com.jalsavan.analytics.util.SPUtils;

import java.util.UUID;

/**
 * 设备ID：首次取用时生成，之后一直不变
 */
public class DeviceIdUtils {
	private static final String KEY_DEVICE_ID = "hvt_device_id";

	/**
	 * Synchronized so that concurrent first calls in one process cannot create two ids.
	 */
	public static synchronized String getDeviceID(Context context) {
		String id = (String) SPUtils.get(context, KEY_DEVICE_ID, "");
		if (TextUtils.isEmpty(id)) {
			// Produces 32 hex characters: a random UUID with its hyphens removed.
			id = UUID.randomUUID().toString().replaceAll("-", "");
			SPUtils.put(context, KEY_DEVICE_ID, id);
		}
		return id;
	}
}
