/*
 * Holds data shared across pages for the life of the process.
 */
package com.dorvano.skintest.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间传递的检测数据（亮度、摄像头、图片路径），进程内有效
 */
public class SessionUtil {

	private static final Map<String, Object> session = new HashMap<String, Object>();

	/**
	 * Every caller gets the same static map by reference, so entries put by one page are seen by
	 * the next until they are removed.
	 */
	public static Map<String, Object> get() {
		return session;
	}
}
