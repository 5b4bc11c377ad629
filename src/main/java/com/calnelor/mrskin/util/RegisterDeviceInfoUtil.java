/*
 * Registers this device with the app's server once and then, on every run, sends a second request
 * under the interface id "10". registerDeviceInfo starts a background task that, while the saved
 * register_state flag is false, looks up a device id and posts it under interface id "11". It then
 * always posts upgrademode=1 under "10". requestPost builds a form body and version, device,
 * channel and network headers, and sets the saved flag from the "11" response. The flag is stored
 * in private SharedPreferences, so registration repeats on later runs until the server accepts it.
 */
package com.calnelor.mrskin.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.util.DeviceInfoUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The instance is not thread-safe, since deviceID and parameters are plain fields written by the
 * background task; each call to registerDeviceInfo starts another task that shares them.
 */
public class RegisterDeviceInfoUtil {
	public static final String SHAREDPREFERENCES = "YOKA_MRSKIN";
	/**
	 * Preference key for the registration flag; it becomes true only after a request under "11"
	 * returns HTTP 200 with State.Code 0.
	 */
	public static final String REGISTER_STATE = "register_state";
	private static final String SERVICE_URL = "service.ashx";
	private Context context;
	// POST请求的参数
	private HashMap<String, String> parameters;
	/**
	 * Kept between calls on the same instance, so a later run can reuse an id found earlier if the
	 * new lookups return empty.
	 */
	private String deviceID;
	private SharedPreferences sp;

	public RegisterDeviceInfoUtil(Context context) {
		this.context = context;
		parameters = new HashMap<String, String>();
		sp = context.getSharedPreferences(SHAREDPREFERENCES, Context.MODE_PRIVATE);
	}

	public void registerDeviceInfo() {
		new RegisterDeviceInfoTask().execute();
	}

	/**
	 * Reads the UMENG_CHANNEL manifest meta-data value; it returns null for a null context, a
	 * missing package or absent meta-data.
	 */
	public static String getChannelName(Context ctx) {
		if (ctx == null) {
			return null;
		}
		String channelName = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						// Appending "" turns any value into a string, so a missing key gives the
						// four-letter text "null" rather than null.
						channelName = applicationInfo.metaData
								.get("UMENG_CHANNEL") + "";
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelName;
	}

	private class RegisterDeviceInfoTask extends
			AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Registration is skipped once the flag is set; the "10" request below runs either
			// way.
			if(!sp.getBoolean(REGISTER_STATE, false)){
				if (YKUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (telephonyManager != null) {
						deviceID = telephonyManager.getDeviceId();
					}
				}
				// If the READ_PHONE_STATE permission is missing, or the telephony id is null or
				// empty, the WLAN MAC address is used instead.
				if (TextUtils.isEmpty(deviceID)) {
					deviceID = DeviceInfoUtil.getWLANMACAddress(context);
				}
				parameters.put("aimei", deviceID);
				requestPost(parameters, "11");
			}
			// Clearing the map keeps the "aimei" entry out of the "10" request body.
			parameters.clear();
			parameters.put("upgrademode", "1");
			requestPost(parameters,"10");
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends paramsMap form-encoded to SERVICE_URL under the server address with interfaceid in the "hi" header; every
	 * exception is swallowed, so callers never learn of failure.
	 */
	private void requestPost(HashMap<String, String> paramsMap,String interfaceid) {
		HttpURLConnection urlConn = null;
		byte[] jsonBytes = null;
		try {
			// Builds key=value pairs joined by "&", URL-encoding only the values. For example,
			// {"upgrademode":"1"} becomes "upgrademode=1". Pair order follows HashMap iteration
			// order.
			StringBuilder tempParams = new StringBuilder();
			int pos = 0;
			if (paramsMap != null) {
				for (String key : paramsMap.keySet()) {
					if (pos > 0) {
						tempParams.append("&");
					}
					tempParams.append(String.format("%s=%s", key,
							URLEncoder.encode(paramsMap.get(key), "utf-8")));
					pos++;
				}
			}
			String params = tempParams.toString();
			jsonBytes = params.getBytes();
			// Both the connect and read timeouts are 5 seconds, so a slow server fails the request
			// instead of blocking the task indefinitely.
			URL url = new URL(YKManager.getBase() + SERVICE_URL);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(5000);
			urlConn.setReadTimeout(5000);
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);
			// 设置请求方法
			urlConn.setRequestMethod("POST");
			// 设置是否跟随重定向
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			urlConn.setRequestProperty("hv", URLEncoder.encode(
					YKDeviceInfo.getAppVersion(), "UTF-8"));
			urlConn.setRequestProperty("os",
					URLEncoder.encode("Android", "UTF-8"));
			urlConn.setRequestProperty("hsv",
					URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
			urlConn.setRequestProperty("hmd",
					URLEncoder.encode(Build.MODEL, "UTF-8"));
			urlConn.setRequestProperty("hu",
					URLEncoder.encode(YKDeviceInfo.getClientID(), "UTF-8"));
			urlConn.setRequestProperty("hi",
					URLEncoder.encode(interfaceid, "UTF-8"));
			urlConn.setRequestProperty("ha", URLEncoder.encode(
					getChannelName(context), "UTF-8"));
			urlConn.setRequestProperty("hc",
					URLEncoder.encode("810", "UTF-8"));
			urlConn.setRequestProperty("ham", URLEncoder.encode(AppUtil
					.getCurrentNetworkTypeName(context), "UTF-8"));

			urlConn.connect();
			// 获取输出流
			DataOutputStream dos = new DataOutputStream(
					urlConn.getOutputStream());
			// 输出req数据
			dos.write(jsonBytes);
			dos.flush();
			dos.close();
			
			// Only the "11" response updates the saved flag; any non-200 status or other Code
			// writes false.
			if(interfaceid.equals("11")){
				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 访问成功
					String result = inputStream2String(urlConn.getInputStream());
					JSONObject obj = new JSONObject(result).optJSONObject("State");
					// optJSONObject returns null when "State" is absent. getInt throws if "Code"
					// is missing, which skips both writes below.
					if(obj != null && obj.getInt("Code") == 0){
						sp.edit().putBoolean(REGISTER_STATE, true).commit();
					}else{
						sp.edit().putBoolean(REGISTER_STATE, false).commit();
					}
				} else {
					sp.edit().putBoolean(REGISTER_STATE, false).commit();
				}
			}else{
				// The body is read and discarded.
				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 访问成功
					inputStream2String(urlConn.getInputStream());
				}
			}
			urlConn.disconnect();
		} catch (Exception e) {

		}
	}

	/**
	 * 将从服务器端读到的inputStream转换成String
	 */
	public String inputStream2String(InputStream in) {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		try {
			// Reads 4096-byte chunks and decodes each one on its own with the platform charset. On
			// an IOException it returns whatever text was read up to that point.
			for (int n; (n = in.read(b)) != -1;) {
				out.append(new String(b, 0, n));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
	}
}
