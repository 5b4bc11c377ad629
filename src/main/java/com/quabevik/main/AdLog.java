/*
 * Writes debug messages to Logcat under the tag given at construction.
 */
package com.quabevik.main;

import android.util.Log;

/**
 * 调试日志
 */
final class AdLog {

	private String tag;

	AdLog(String tag) {
		this.tag = tag;
	}

	void debug(String msg) {
		Log.d(tag, msg);
	}
}
