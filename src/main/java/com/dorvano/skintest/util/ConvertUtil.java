/*
 * Numeric rounding helper.
 */
package com.dorvano.skintest.util;

/**
 * 数值转换
 */
public class ConvertUtil {

	/** 保留一位小数，四舍五入，如 7.46 得 7.5 */
	public static float getFloatLimit1(float value) {
		// Scales by ten, rounds to the nearest int and divides back, so 3.14 gives 31, then 3.1.
		return Math.round(value * 10) / 10f;
	}
}
