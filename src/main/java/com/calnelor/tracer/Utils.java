/*
 * Package-private pass-through that returns com.calnelor.util.Utils.getCurrTimeZone() unchanged.
 */
package com.calnelor.tracer;

/**
 * 即 com.calnelor.util.Utils
 */
class Utils {

	static String getCurrTimeZone() {
		return com.calnelor.util.Utils.getCurrTimeZone();
	}
}
