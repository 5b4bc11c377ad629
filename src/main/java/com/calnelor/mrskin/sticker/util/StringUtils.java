/*
 * Null-safe check that a string has at least one character, whitespace included.
 */
package com.calnelor.mrskin.sticker.util;

public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
