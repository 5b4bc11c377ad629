/*
 * Holds the screen size, device model, app version and name, system version and client id that
 * DeviceInfoUtil.getDeviceInfo fills in. Fields are set only by the constructor and exposed
 * through getters, with no setters.
 */
package com.calnelor.util;

/**
 * 上报埋点时附带的设备与应用信息
 */
public class DeviceInfo {
	private int screenWidth;
	private int screenHeight;
	private String model;
	private String version;
	private String appName;
	private String systemVersion;
	/**
	 * When built by getDeviceInfo this is the WLAN MAC address, or an empty string if it could not
	 * be read.
	 */
	private String clientID;

	public DeviceInfo(int screenWidth, int screenHeight, String model, String version,
			String appName, String systemVersion, String clientID) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.model = model;
		this.version = version;
		this.appName = appName;
		this.systemVersion = systemVersion;
		this.clientID = clientID;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public String getModel() {
		return model;
	}

	public String getVersion() {
		return version;
	}

	public String getAppName() {
		return appName;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String getClientID() {
		return clientID;
	}
}
