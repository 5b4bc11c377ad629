/*
 * Debug logging switched by the static DEBUG flag, written at error level under one fixed tag with
 * the caller's tag placed in the message.
 */
package com.calnelor.util;

import android.util.Log;

public class TracerLog {
	private static final String LOG_TAG_STRING = "TracerLog";
	public static boolean DEBUG = false;
	
	
	public static void d(String tag, String msg){
		if(DEBUG){
			Log.e(LOG_TAG_STRING, tag + " :     " + msg);
		}
	}
	
}
