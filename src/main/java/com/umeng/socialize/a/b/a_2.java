/*
 * Chooses an umeng_cache folder on external storage when it is mounted, otherwise under the data
 * directory, and stores the path in c.d. It creates the folder if it is absent and then clears it.
 * Cleanup errors are logged and swallowed, and b() only runs a().
 */
package com.umeng.socialize.a.b;

import android.os.Environment;
import android.os.StatFs;

import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.UmengText;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class a_2 {
	public static void a() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			c.d = Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "umeng_cache" + File.separator;
		else
			c.d = Environment.getDataDirectory().getPath()
					+ File.separator + "umeng_cache" + File.separator;
		File cache = new File(c.d);
		if (!cache.exists()) {
			// mkdir makes just the last folder level and its result is not checked.
			cache.mkdir();
		}
		try {
			a(c.d);
		} catch (Exception e) {
			Log.um(UmengText.CLEAN_CACHE_ERROR
					+ e.toString());
		}
		System.gc();
	}

	private static void a(String folder) {
		File currentFile = new File(folder);
		File[] files = currentFile.listFiles();
		if (files == null || files.length == 0)
			return;
		int folderSize = 0;
		for (int i = 0; i < files.length; i++) {
			folderSize += files[i].length();
		}
		// 40 MB of free external storage is the threshold
		if (folderSize > 0 || 40 > c()) {
			int filesNum = files.length;
			// Sorted oldest first: a smaller lastModified compares as -1.
			Arrays.sort(files, new a_3());
			for (int i = 0; i < filesNum; i++) {
				files[i].delete();
			}
		}
	}

	private static int c() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Bytes are divided by 1024 twice; e.g. 10,240 blocks of 4,096 bytes gives 40, which does
		// not fall under 40.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / 1024 / 1024;
		return (int) sdFreeMB;
	}

	public static void b() {
		a();
	}

	private static class a_3 implements Comparator<Object> {

		public int compare(Object o1, Object o2) {
			return a((File) o1, (File) o2);
		}

		public int a(File a, File b) {
			if (a.lastModified() > b.lastModified()) {
				return 1;
			} else if (a.lastModified() == b.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
