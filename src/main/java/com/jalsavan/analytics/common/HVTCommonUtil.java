/*
 * Gathers device and app details for analytics payloads and keeps the per-app settings that
 * control them. getMMA builds one JSON object of identifiers and app info. It skips each key found
 * in the untracked list, which setUnTracked writes and getUnTracked reads back from the
 * "hvt_agent_online_setting_<package>" preferences; the report policy lives in the same
 * preferences. For both settings a stored "server" value overrides the "client" one, and writes
 * are serialized on HVTConstants.saveOnlineConfigMutex. Identifiers such as IMEI, Android ID and
 * Wi-Fi MAC are read only when the matching permission is granted, are hashed through MD5Utility,
 * and most become an empty string when unavailable.
 */
package com.jalsavan.analytics.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.jalsavan.analytics.util.SPUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HVTCommonUtil {

	public static final String TAG = HVTCommonUtil.class.getSimpleName();

	/**
	 * Current epoch time in milliseconds, rendered as a decimal string.
	 */
	public static String getTime(){
		return Long.valueOf(System.currentTimeMillis()).toString();
	}

	/**
	 * The prefix test is case-sensitive and keeps the maker from appearing twice: manufacturer
	 * "Google" with model "Google Pixel" gives "Google Pixel", while manufacturer "samsung" with
	 * model "SM-G900" gives "Samsung SM-G900".
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Only the first character changes and the rest is left as is; null or empty input gives "".
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * The untracked list is read once and then checked for each key. "os" is always written as 0.
	 * If a put throws JSONException, filling stops and the partly built object is returned rather
	 * than null.
	 */
	public static JSONObject getMMA(Context context) {
		JSONObject MMA = new JSONObject();
		try{
			String[] untrack= getUnTracked(context);
			MMA.put("os", 0);
			if(!isUnTracked(untrack,"imei")){MMA.put("imei", getImei(context));}
			if(!isUnTracked(untrack,"androidid")){MMA.put("androidid", getAndroidIdMd5(context));}
			if(!isUnTracked(untrack,"androidid1")){MMA.put("androidid1", getAndroidId(context)); }
			if(!isUnTracked(untrack,"mac")){MMA.put("mac", getMac(context)); }
			if(!isUnTracked(untrack,"mac1")){MMA.put("mac1", getMac1(context)); }
			if(!isUnTracked(untrack,"aaid")){MMA.put("aaid", getAaid(context)); }
			if(!isUnTracked(untrack,"os_version")){MMA.put("os_version", getOsVersion(context)); }
			if(!isUnTracked(untrack,"app_name")){MMA.put("app_name", getAppName(context)); }
			if(!isUnTracked(untrack,"app_version")){MMA.put("app_version", getAppVersion(context)); }
			if(!isUnTracked(untrack,"app_code")){MMA.put("app_code", getAppCode(context)); }
			if(!isUnTracked(untrack,"useragent")){MMA.put("useragent", getUseragent(context)); }
			if(!isUnTracked(untrack,"device_name")){MMA.put("device_name", getDeviceName()); }
			if(!isUnTracked(untrack,"device_id")){MMA.put("device_id", DeviceIdUtils.getDeviceID(context)); }
			
		} catch(JSONException jsonE){
			printLog(TAG, jsonE.toString());
		} 

		return MMA;
	}

	/**
	 * Matching is exact and case-sensitive, and a null list excludes nothing. The result is a
	 * boxed Boolean that callers unbox in their if tests.
	 */
	public static Boolean isUnTracked(String[] untracked,String item){
		int i;
		if(untracked!=null){
			for(i=0;i<untracked.length;i++){
				if(untracked[i].equals(item)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Any type other than "server" is stored under the "client" key. Each item is written followed
	 * by '#', so {"imei","mac"} is stored as "imei#mac#", and a null or empty array stores "".
	 */
	public static void setUnTracked(Context context,String[] untracked,String type){
		int i;
		String jsonstr="";
		String regularEx = "#";
		if(!type.equals("server")){
			type="client";
		}

		String packname = context.getPackageName();
		SharedPreferences mShared = context.getSharedPreferences("hvt_agent_online_setting_" + packname, 0);

		if(untracked!=null &&untracked.length>0){
			for(i=0;i<untracked.length;i++){
				jsonstr=jsonstr+untracked[i];
				jsonstr=jsonstr+regularEx;
			}
		}
		printLog(TAG,"unTrackedStr into hvtlocal_untracked_"+type+" ,unTrackerStr =" + jsonstr);

		// commit() writes synchronously while holding the same lock that setReportPolicy uses, so
		// two setting writes never interleave.
		synchronized(HVTConstants.saveOnlineConfigMutex){
			mShared.edit().putString("hvtlocal_untracked_"+type, jsonstr).commit();
		}
	}

	/**
	 * Returns null when neither key is stored. split drops trailing empty strings, so the stored
	 * "imei#mac#" comes back as {"imei","mac"}.
	 */
	public static String[] getUnTracked(Context context){
		String jsonstr1 = null;
		String jsonstr2 = null;
		String jsonstr = null;
		String regularEx = "#";
		String[] str = null;
		String packname = context.getPackageName();
		SharedPreferences mShared = context.getSharedPreferences("hvt_agent_online_setting_" + packname, 0);

		// the server setting takes precedence over the client setting
		jsonstr1 = mShared.getString("hvtlocal_untracked_server", null);
		jsonstr2 = mShared.getString("hvtlocal_untracked_client", null);
		// Any stored server string, even an empty one, hides the client string completely; the two
		// lists are never merged.
		if(jsonstr1!= null){
			jsonstr=jsonstr1;
		}else if(jsonstr2!= null){
			jsonstr=jsonstr2;
		}

		if(jsonstr !=null && jsonstr !=""){
			str=jsonstr.split(regularEx);
		}

		return str;

	}

	/**
	 * 10000 is the "not stored" default for both keys. Server unset and client 1 gives 1; if
	 * neither key is set the result is 0. HVTTool.sendData posts at once only when this returns 1.
	 */
	public static int getReportPolicyMode(Context context) {

		String packname = context.getPackageName();
		SharedPreferences mShared = context.getSharedPreferences("hvt_agent_online_setting_" + packname, 0);
		int report_policy = mShared.getInt("hvtlocal_report_policy_server", 10000);
		if (report_policy == 10000) {
			report_policy = mShared.getInt("hvtlocal_report_policy_client", 10000);
		}

		if (report_policy == 10000) {
			report_policy = 0;
		}

		return report_policy;
	}

	public static void setReportPolicy(Context context,int report_policy, String type) {

		printLog(TAG, report_policy+"====>type:"+type);
		// Only 0 and 1 are persisted. Any other value is logged and dropped, so whatever was
		// stored before stays in effect.
		if (report_policy == 0 || report_policy == 1) {
			String packname = context.getPackageName();
			SharedPreferences mShared = context.getSharedPreferences("hvt_agent_online_setting_" + packname, 0);
			synchronized(HVTConstants.saveOnlineConfigMutex){
				mShared.edit().putInt("hvtlocal_report_policy_"+type, report_policy).commit();
			}
		}

	}

	/**
	 * Takes the class name from Context.toString() up to '@', so "com.app.MainActivity@1a2b"
	 * becomes "com.app.MainActivity". With type 1 the package name is then removed, giving
	 * ".MainActivity". replaceFirst treats the package name as a regular expression, so its dots
	 * match any character.
	 */
	public static String getActivityName(Context context,int type) {
		String contextString ="";
		String replaceStr ="";

		if(context ==null) return "";
		try{
			contextString = context.toString();
			contextString = contextString.substring(0,contextString.indexOf("@"));

			replaceStr = getPkgName(context);
			if(replaceStr != null && !replaceStr.equals("") && type ==1){
				contextString = contextString.replaceFirst(replaceStr, "");
			}
			return contextString;
		}catch(Exception e){
			// Reached when toString() has no '@': indexOf returns -1 and substring throws, and the
			// code then falls through to the running-task lookup.
			printLog(TAG, e.getMessage());
		}

		// fall back to the top activity of the running task
		if(checkPermissions(context, "android.permission.GET_TASKS")) {
			ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
			List<ActivityManager.RunningTaskInfo> list=null;
			try{
				list=am.getRunningTasks(1);
			}catch(NullPointerException e){
				printLog(TAG, e.getMessage());
			}
			if(list !=null && list.size()>0){
				ComponentName cn=list.get(0).topActivity; 

				printLog(TAG, cn.getClassName());
				contextString = cn.getClassName();  

				replaceStr = getPkgName(context);
				if(replaceStr != null && !replaceStr.equals("") && type ==1){
					contextString = contextString.replaceFirst(replaceStr, "");
				}
				return contextString;
			}
		}else{
			printLog(TAG, "android.permission.GET_TASKS");
		}

		return "";
	}

	/**
	 * Returns "" if the package cannot be found.
	 */
	public static String getPkgName(Context context){

		String packName= "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			packName = info.packageName;

		} catch (PackageManager.NameNotFoundException e) {
			printLog(TAG, e.getMessage());
		}
		return packName;
	}

	/**
	 * A null ANDROID_ID becomes "", which getAndroidIdMd5 relies on to skip hashing.
	 */
	public static String getAndroidId(Context context) {
		String androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (null == androidid) {
			androidid = "";
		}

		return androidid;
	}

	/**
	 * Logs at error level, but only in DEBUG_MODE and only for a non-empty message;
	 * TextUtils.isEmpty also filters out the null messages that many exceptions return.
	 */
	public static void printLog(String tag, String msg) {
		if (HVTConstants.DEBUG_MODE && !TextUtils.isEmpty(msg)) {
			Log.e(tag, msg);
		}
	}

	/**
	 * An empty raw IMEI stays "" instead of becoming the hash of an empty string.
	 */
	public static String getImei(Context context) {
		String imei = get_imei(context);
		if (null != imei && !imei.equals("")) {
			imei = MD5Utility.md5Appkey(imei);
		} else {
			imei = "";
		}

		return imei;
	}

	public static String getAndroidIdMd5(Context context) {
		String androidid = getAndroidId(context);
		String md5_androidid = "";

		if (!androidid.equals("")) {
			md5_androidid = MD5Utility.md5Appkey(androidid);
		}

		return md5_androidid;
	}

	/**
	 * Colons are removed and letters uppercased before hashing, so "aa:bb:cc:dd:ee:ff" is hashed
	 * as "AABBCCDDEEFF". getMac1 keeps the colons, which gives the two keys different hashes for
	 * the same address.
	 */
	public static String getMac(Context context) {
		String wifimac = get_mac(context);
		String mac = "";
		if (null != wifimac && !wifimac.equals("")) {
			mac = MD5Utility.md5Appkey(wifimac.replace(":", "").toUpperCase());
		}

		return mac;
	}

	public static String getMac1(Context context) {
		String wifimac = get_mac(context);
		String mac1 = "";

		if (null != wifimac && !wifimac.equals("")) {
			mac1 = MD5Utility.md5Appkey(wifimac.toUpperCase());
		}
		return mac1;
	}
	public static String getManualIMEI(Context ctx){
		return (String)SPUtils.get(ctx,HVTConstants.HVT_MANUAL_SETTING_IMEI, "");
	}
	/**
	 * A non-empty IMEI saved through SPUtils is returned as is. Only when none is saved does the
	 * code ask TelephonyManager, and a missing permission, service or value ends as "".
	 */
	public static String get_imei(Context context){
		// a manually set IMEI takes precedence over the device's one
		String imei = getManualIMEI(context);
		if(TextUtils.isEmpty(imei)){
			if (checkPhoneState(context)) {
				TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if(tm == null) return "";
				try{
					imei = tm.getDeviceId();
				}catch(Exception ex){
					printLog(TAG, ex.getMessage());
				}
			} else {
				printLog(TAG, "android.permission.READ_PHONE_STATE");
			}
			if (imei == null) {
				imei = "";
			}
		}
		return imei;
	}



	/**
	 * Returns the MAC in lowercase, or "" when ACCESS_WIFI_STATE is missing, the Wi-Fi service,
	 * connection info or address is null, or an exception occurs. If both fallbacks come back
	 * empty, the placeholder itself is returned.
	 */
	public static String get_mac(Context context) {

		String MacAdress = "";
		try {
			if (checkPermissions(context, "android.permission.ACCESS_WIFI_STATE")) {
				try{
					WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					if(wifi == null) return "";
					WifiInfo info = wifi.getConnectionInfo();
					if(info == null) return "";
					String mac = info.getMacAddress();
					if(mac == null) return "";
					// the placeholder address hides the real one; look it up via the interface or sysfs
					if(HVTConstants.MARSHMALLOW_DEFAULT_MAC_ADDRESS.equals(mac)){
						String interfaceFileAddress = getAdressMacByInterface(context);
						if(!TextUtils.isEmpty(interfaceFileAddress)){
							MacAdress = interfaceFileAddress.toLowerCase();
						}else{
							String oldFileAddress = getAddressMacByFile(context);
							if(!TextUtils.isEmpty(oldFileAddress)){
								MacAdress = oldFileAddress.toLowerCase();
							} else{
								MacAdress = HVTConstants.MARSHMALLOW_DEFAULT_MAC_ADDRESS;
							}
						}

					} else{
						MacAdress = mac.toLowerCase();
					}

				}catch(Exception e){
					printLog(TAG,e.getMessage());
					MacAdress = "";
				}
			} else {
				printLog(TAG, "android.permission.ACCESS_WIFI_STATE");
			}
		} catch (Exception ex) {
			printLog(TAG, ex.getMessage());
		}
		return MacAdress;

	}

	/**
	 * Looks for the interface named "wlan0", ignoring case, and formats its bytes as uppercase hex
	 * pairs joined by colons, so bytes 0x0A and 0xFF give "0A:FF". Returns "" when INTERNET is not
	 * granted, no such interface exists, it has no hardware address, or anything throws.
	 */
	@SuppressLint("NewApi")
	private static String getAdressMacByInterface(Context context){

		try{
			if (checkPermissions(context, "android.permission.INTERNET")) {

				List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface nif : all) {
					if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
					byte[] macBytes = nif.getHardwareAddress();
					if(macBytes == null){
						return "";
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						res1.append(String.format("%02X:",b));
					}
					// Removes the trailing colon left by the loop; the length check keeps an empty
					// byte array from failing here.
					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					return res1.toString();
				}
			}else{
				printLog(TAG, "getAdressMacByInterface : need permission = android.permission.INTERNET");
			}

		}catch(Exception e){
			printLog(TAG, "getAdressMacByInterface : "+e.getMessage());
		}

		return "";
	}
	/**
	 * Reads /sys/class/net/<interface>/address and joins every line with no separator. If that
	 * file is absent, it asks NetworkInterface for the same name instead, using the colon-joined
	 * uppercase hex format. It returns "" when neither source gives a value, and the caller
	 * lowercases the result.
	 */
	@SuppressLint("NewApi")
	private static String getAddressMacByFile(Context context){
		String ret = "";
		String MARSHMALLOW_ADDRESS_FILE = "/sys/class/net/";
		String interfaceName = getInterfaceNameByReflect();
		String macFileAddress = MARSHMALLOW_ADDRESS_FILE + interfaceName + "/address";
		File fl = new File(macFileAddress);
		if(fl.exists() && fl.isFile()){
			BufferedReader br = null;
			try{
				br = new BufferedReader(new FileReader(fl));
				String line;
				while((line = br.readLine()) != null){
					ret += line;
				}
			}catch(Exception e){
				printLog(TAG, "getAddressMacByFile : " + e.getMessage());
			}finally{
				if(br != null){
					try {
						br.close();
					} catch (IOException e) {
						printLog(TAG, "getAddressMacByFile : " + e.getMessage());
					}
				}

			}

		} else{
			if (checkPermissions(context, "android.permission.INTERNET")) {
				try{
					NetworkInterface nif = NetworkInterface.getByName(interfaceName);
					if(nif != null){
						byte[] macBytes = nif.getHardwareAddress();
						if(macBytes == null){
							return "";
						}
						StringBuilder res1 = new StringBuilder();
						for (byte b : macBytes) {
							res1.append(String.format("%02X:",b));
						}
						if (res1.length() > 0) {
							res1.deleteCharAt(res1.length() - 1);
						}
						return res1.toString();
					}
				}catch(Exception e){
					printLog(TAG, "getAddressMacByFile : " + e.getMessage());
				}
			}else{
				printLog(TAG, "getAddressMacByFile : need permission = android.permission.INTERNET");
			}
		}

		return ret;
	}

	/**
	 * Calls the platform's SystemProperties.get reflectively with key "wifi.interface" and default
	 * "wlan0". Any failure returns "", which makes the sysfs path "/sys/class/net//address".
	 */
	private static String getInterfaceNameByReflect(){
		String interfaceName = "";
		try{
			Class<?> core = Class.forName("android.os.SystemProperties");
			Method get = core.getDeclaredMethod("get", String.class, String.class);
			interfaceName = (String)get.invoke(core.newInstance(), "wifi.interface", "wlan0");
		}catch(Exception e){
			printLog(TAG, "getInterfaceNameByReflect : " + e.getMessage());
		}
		return interfaceName;
	}

	public static boolean checkPhoneState(Context context) {
		return checkPermissions(context, "android.permission.READ_PHONE_STATE");
	}

	/**
	 * 0 is PackageManager.PERMISSION_GRANTED. Any exception, for example from a null context, is
	 * logged and gives false.
	 */
	public static boolean checkPermissions(Context context, String permission) {
		try {
			PackageManager localPackageManager = context.getPackageManager(); 
			return localPackageManager.checkPermission(permission, context.getPackageName()) == 0;
		} catch (Exception e) {
			printLog(TAG, e.getMessage());
		}
		return false;
	}

	/**
	 * Always "".
	 */
	public static String getAaid(Context context) {
		return "";
	}

	public static String getAppName(Context context) {
		String app_name = "";

		try {
			if (context == null)
				return "";

			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			app_name = pi.applicationInfo.loadLabel(pm).toString();
		} catch (Exception e) {
			printLog(TAG, e.getMessage());
		}

		return app_name;
	}

	/**
	 * Returns "" for a null context, a null or empty versionName, or a failed lookup.
	 */
	public static String getAppVersion(Context context){
		String versionName = "";
		try {
			if (context == null) {
				return "";
			} else {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
				if (versionName == null || versionName.length() <= 0) {
					return "";
				}
			}

		} catch (Exception e) {
			printLog(TAG, e.getMessage());
		}

		return versionName;
	}

	/**
	 * If the lookup fails, versionCode stays 0 and "0" is returned, not "".
	 */
	public static String getAppCode(Context context) {
		int versionCode = 0;
		String versionCodeStr = "";

		try {
			if (context == null)
				return "";

			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			printLog(TAG, e.getMessage());
		}
		versionCodeStr = String.valueOf(versionCode);
		return versionCodeStr;
	}

	/**
	 * Joins the application label and version name with "_", so label "MyApp" with version "1.2"
	 * gives "MyApp_1.2".
	 */
	public static String getUseragent(Context context) {
		ApplicationInfo appInfo = null;    
		PackageManager pckManager = null;
		try {
			pckManager = context.getApplicationContext().getPackageManager(); 
			appInfo = pckManager.getApplicationInfo(context.getPackageName(), 0);  
		} catch (PackageManager.NameNotFoundException e) {
			printLog(TAG, e.getMessage());
		}

		@SuppressWarnings("static-access")
		String applicationName =(String) pckManager.getApplicationLabel(appInfo); 
		String Useragent = applicationName + "_" + getAppVersion(context);

		return Useragent;
	}

	/**
	 * Build.VERSION.RELEASE, for example "13"; null becomes "".
	 */
	public static String getOsVersion(Context context) {
		String osVersion = android.os.Build.VERSION.RELEASE; 
		printLog(TAG, "OsVerson" + osVersion);
		if (osVersion == null)
			osVersion = "";
		return osVersion;
	}

	/**
	 * True only when both INTERNET and ACCESS_NETWORK_STATE are granted and the active network
	 * reports itself available; every other path logs the reason and returns false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean network_OK  = false;

		if (HVTCommonUtil.checkPermissions(context, "android.permission.INTERNET"))
		{
			if (HVTCommonUtil.checkPermissions(context, "android.permission.ACCESS_NETWORK_STATE"))
			{
				ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable())
				{
					network_OK = true;
				}
				else
				{
					printLog(TAG, "Network error");
				}
			}
			else
			{
				printLog(TAG, "lost----> android.permission.ACCESS_NETWORK_STATE");
			}
		}
		else
		{
			printLog(TAG, "lost----> android.permission.INTERNET");		
		}

		return network_OK;
	}

}
