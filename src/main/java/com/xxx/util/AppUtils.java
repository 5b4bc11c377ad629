/*
 * Static helpers for the ad code: pixel conversion, logging, resource directory names, bitmap
 * loading from assets, a background video download, and device and app details. Most of them catch
 * exceptions and return an empty string, 0 or null instead of throwing.
 */
package com.xxx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告 SDK 的工具方法
 */
public class AppUtils {

	// 每个广告位的资源目录以此开头
	private static final String RES_DIR_PREFIX = "res_";

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 1 dp at density
		// 2.625 gives 2.625 + 0.5 = 3.125, so 3 instead of 2.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dip) {
		// Behaves the same as dpToPx.
		return dpToPx(context, dip);
	}

	public static void log(String msg) {
		Log.d("quabevik", msg);
	}

	public static String resourceDirName(String cid) {
		// For example, cid 42 gives res_42, which isResourceDirName then recognizes.
		return RES_DIR_PREFIX + cid;
	}

	public static boolean isResourceDirName(String name) {
		return name != null && name.startsWith(RES_DIR_PREFIX);
	}

	public static long parseLong(String value) {
		try {
			// Null, blank or non-numeric input gives 0, because the exception is caught.
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static Bitmap getAssetBitmap(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			// Returns null if the asset is missing or cannot be decoded.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 后台下载视频到缓存 <dir>/<fileName>，通过 handler 通知：
	 * 1 - 总长度(Integer)  2 - 已下载长度(Integer)  3 - 下载完成的文件(File)
	 */
	public static Thread downloadVideo(final String videoUrl, final String dir, final String fileName, final Handler handler) {
		// The body is written to a .temp file next to the target and renamed only after the whole
		// body is read, so a partly downloaded file never sits at the target path.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// CacheManager.init must have run first. Otherwise getInstance is null, the
					// exception is caught, and no message is sent.
					File target = new File(CacheManager.getInstance().getCachePath(dir, fileName));
					File temp = new File(target.getPath() + ".temp");
					HttpURLConnection conn = (HttpURLConnection) new URL(videoUrl).openConnection();
					// Message 1 is sent before the body is read. HttpURLConnection reports -1 when
					// the server gives no length.
					handler.obtainMessage(1, conn.getContentLength()).sendToTarget();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(temp);
					byte[] buffer = new byte[8192];
					int total = 0;
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
						total += n;
						// One message is sent per read, carrying the running byte count. For
						// example, reads of 8192 and 4000 bytes send 8192 and then 12192.
						handler.obtainMessage(2, total).sendToTarget();
					}
					out.close();
					in.close();
					temp.renameTo(target);
					handler.obtainMessage(3, target).sendToTarget();
				} catch (Exception e) {
					// After a failure no further message is sent, so the handler never receives
					// message 3.
					e.printStackTrace();
				}
			}
		};
		thread.start();
		return thread;
	}

	public static String getDeviceId(Context context) {
		String imei = getImei(context);
		// Falls back to the Android ID when the IMEI is empty, including when it could not be
		// read.
		return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone permission this throws, and the catch returns an empty string.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getAppVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width, then height, in pixels, for example 1080*1920.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getNetworkOperatorName();
		} catch (Exception e) {
			return "";
		}
	}

	// 设备标识发送前编码
	public static String encode(String value) {
		try {
			// Base64 of the UTF-8 bytes. NO_WRAP keeps line breaks out of the result, and null
			// input gives an empty string.
			return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
