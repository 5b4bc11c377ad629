/*
 * Reads the app version and the WLAN MAC address through DeviceInfoUtil, both times using the
 * application context from MrSkinApplication.
 */
package com.calnelor.mrskin.util;

import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.util.DeviceInfoUtil;

/**
 * 本机的应用版本和客户端 ID（WLAN MAC 地址），注册设备时放进请求头
 */
public class YKDeviceInfo {

    public static String getAppVersion() {
        return DeviceInfoUtil.getDeviceInfo(MrSkinApplication.getApplication()).getVersion();
    }

    public static String getClientID() {
        return DeviceInfoUtil.getWLANMACAddress(MrSkinApplication.getApplication());
    }
}
