/*
 * Produces random UUID strings via java.util.UUID; SP_UUID is a key name constant.
 */
package com.calnelor.tracer.db;

import java.util.UUID;

public class UUIDUtil {

	public static String SP_UUID = "SP_UUID";
	
	public static String generateUUID() {
		return java.util.UUID.randomUUID().toString();
	}
	
}
