/*
 * Deletes expired cached ad resources in the background, at most once a week. The last run time is
 * read from "sysdata"/"delrescachelast" in CacheManager and written back after a pass. Every
 * resource directory under the cache root is scanned, and its files older than the ad box's
 * cacheDays are deleted.
 */
package com.quabevik.main;

import android.os.AsyncTask;

import com.xxx.util.AppUtils;
import com.xxx.util.CacheManager;

import java.io.File;

/**
 * 清除过期广告资源缓存文件任务
 */
final class CacheCleanupTask extends AsyncTask<Object, Object, String>{
	
	private QuabevikBannerAd bannerAd;
	
	CacheCleanupTask(QuabevikBannerAd bannerAd){
		this.bannerAd = bannerAd;
	}
	
	@Override
	protected String doInBackground(Object... arg0) {
		return cleanExpiredCache();
	}
	
	private String cleanExpiredCache() {
		// Returns "" when skipped by the weekly check, and null otherwise, including after an
		// error.
		String retValue = null;
		try {
			String timeStr = CacheManager.getInstance().read("sysdata", "delrescachelast");
			// A missing or empty timestamp counts as no earlier run, so cleanup goes ahead.
			if (timeStr != null && timeStr.length() > 0) {
				long delta = System.currentTimeMillis() - AppUtils.parseLong(timeStr);
				if (delta < 604800000l) { // 一星期 7 * 24 * 60 * 60 * 1000;
					return "";
				}
			}
			
			File[] files = CacheManager.getInstance().getRootDir().listFiles();
			File[] dirFiles = null;
			
			for (File file : files) {
				if (file.isDirectory()) {
					String dirname = file.getName();
					if (dirname.equals("serverlog") || (!AppUtils.isResourceDirName(dirname))) {						
						continue;
					}
					dirFiles = file.listFiles();
					if (dirFiles != null) {						
						for (File resfile : dirFiles) {
							String resFileName = resfile.getName();
							// 跳过未发送部分，直接跳过解决详细日志json
							if (resFileName.startsWith("solutionlog_") || resFileName.endsWith(".json")) {
							} else {
								long lastModified = resfile.lastModified();
								// Age is compared with cacheDays in milliseconds; cacheDays 3
								// gives 259200000 ms.
								if ((System.currentTimeMillis() - lastModified) > (bannerAd.mAdbox.cacheDays * 86400000)) {
									CacheManager.getInstance().deleteFile(resfile);
								}
							}
						}
					}
				}
			}
			// The timestamp is written only after the scan completes, so a failed pass is tried
			// again next time.
			CacheManager.getInstance().write("sysdata", "delrescachelast", "" + System.currentTimeMillis());
		} catch (Exception e) {
		}
		return retValue;
	}
}
