/*
 * Posts log text to the ad box's logUrl in the background. With logType 1, the text stored under
 * "serverlog"/"log" is sent and cleared when the reply contains "OK". Other types send the first
 * argument and clear nothing.
 */
package com.quabevik.main;

import android.os.AsyncTask;
import android.util.Log;

import com.xxx.image.BitmapCache;
import com.xxx.util.CacheManager;

/**
 * 发送服务端日志
 */
final class LogSendTask extends AsyncTask<String, Object, String>{

	private QuabevikBannerAd bannerAd;
	// 0 - 发送传入的日志
	// 1 - 发送日志文件中的日志
	private int logType = 0;
	
	public LogSendTask(QuabevikBannerAd bannerAd, int logType){
		this.bannerAd = bannerAd;
		this.logType = logType;
	}
	@Override
	protected String doInBackground(String... arg0) {
		return sendLog(arg0);
	}
	
	@Override
	protected void onPostExecute(String result) {
		try {
			if (result.contains("OK")) { // 发送成功清除记录
				if (1 == logType) { // 只有日志文件中的
					if (CacheManager.getInstance() != null) {
						CacheManager.getInstance().remove("serverlog", "log");
					}
				}
				
			}
		} catch (Exception e) {
		}
	}
	
	
	private String sendLog(String... logParam) {
		String desStr = "";
		try {
			// Type 1 ignores the arguments; other types need at least one.
			String text = (1 == logType) ? CacheManager.getInstance().read("serverlog", "log") : logParam[0];
			text = text.trim();
			if (text != null && text.length() > 0) {
				// Common parameters built from the banner's context are appended as a query string
				// directly after logUrl.
				String path = bannerAd.mAdbox.logUrl +BitmapCache.buildQueryString(BitmapCache.buildCommonParams(bannerAd.mContext));

				QuabevikBannerAd.TestLogSendCount ++;
				Log.i("SendLogToServer", "success");
				desStr = BitmapCache.postRequest(path, text);
			}
		} catch (Exception e) {
		}
		// The server reply is returned, or "" when there was nothing to send or a step failed,
		// which onPostExecute treats as not sent.
		return desStr;
	}
}
