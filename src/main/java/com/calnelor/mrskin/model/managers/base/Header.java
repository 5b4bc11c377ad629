/*
 * Holds request header names as string constants, so every caller uses one spelling for each key.
 */
package com.calnelor.mrskin.model.managers.base;

public class Header {

	public static final String ACCESS_MODE = "ham";
	public static final String AGENCY = "ha";
	public static final String CUSTOMER_ID = "hc";
	/**
	 * IDFA and UID hold the same name, so both constants refer to one header.
	 */
	public static final String IDFA = "hucid";
	public static final String SYSTEM_VERSION = "hsv";
	public static final String SCREEN_SIZE = "hsz";
	public static final String UID = "hucid";
	public static final String USER_AGENT = "User-Agent";
	public static final String USER_ID = "hu";
    public static final String VERSION = "hv";
    public static final String MODEL = "hmd";
    public static final String INTERFACE = "hi";

}
