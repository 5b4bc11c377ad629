/*
 * Thin wrapper that sends every message to android.util.Log at info level under the given tag.
 */
package com.dorvano.skintest.util;

import android.util.Log;

/**
 * 皮肤检测日志
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
