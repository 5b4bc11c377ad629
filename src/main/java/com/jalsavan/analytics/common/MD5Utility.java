/*
 * Hashes the UTF-8 bytes of the input with MD5 and returns 32 lowercase hex characters, or an
 * empty string if hashing fails.
 */
package com.jalsavan.analytics.common;

import java.security.MessageDigest;

/**
 * 设备标识的 MD5（32 位小写十六进制）
 */
public class MD5Utility {

	public static String md5Appkey(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros, so byte 0x05 becomes "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			HVTCommonUtil.printLog("MD5Utility", e.getMessage());
			return "";
		}
	}
}
