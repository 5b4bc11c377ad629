/*
 * A singleton file cache under the app's cache directory, with files addressed as root/dir/name.
 * init must run before getInstance returns anything. After that, every read and write builds its
 * path through file, which creates the directory when needed. hashKey turns any key into a stable
 * file name, and text records are stored as UTF-8 files that read returns in full.
 */
package com.xxx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 广告文件缓存。根目录下：sysdata、serverlog 等数据目录，和每个广告位一个资源目录，
 * 资源文件放在 <根目录>/<资源目录>/<文件名>
 */
public class CacheManager {

	private static CacheManager instance;

	private File rootDir;

	protected CacheManager(File rootDir) {
		this.rootDir = rootDir;
	}

	/**
	 * 缓存放在应用的缓存目录下；未初始化时 getInstance 返回 null
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			// Later calls keep the first instance.
			instance = new CacheManager(new File(context.getApplicationContext().getCacheDir(), "quabevik"));
		}
	}

	public static CacheManager getInstance() {
		return instance;
	}

	public static String hashKey(String key) {
		try {
			// String.valueOf turns a null key into the text "null", so hashing does not fail on
			// null. The result is 32 lowercase hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the decimal hashCode is used instead, which may
			// start with a minus sign.
			return String.valueOf(String.valueOf(key).hashCode());
		}
	}

	public File getRootDir() {
		return rootDir;
	}

	public File getCacheDir() {
		return rootDir;
	}

	private File file(String dir, String name) {
		File folder = new File(rootDir, dir);
		// mkdirs runs on every lookup, including reads, so a missing directory is created rather
		// than causing a failure.
		folder.mkdirs();
		return new File(folder, name);
	}

	public boolean isCached(String url, String fileName) {
		// An empty file counts as not cached, and so does a missing one, since its length is 0.
		return file(url, fileName).length() > 0;
	}

	public String getCachePath(String url, String fileName) {
		return file(url, fileName).getPath();
	}

	public InputStream getCachedStream(String url, String fileName) {
		try {
			return isCached(url, fileName) ? new FileInputStream(file(url, fileName)) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public void saveBytes(String url, String key, byte[] data) {
		try {
			OutputStream out = new FileOutputStream(file(url, key));
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 位图按 key 的摘要存，loadBitmap 用同一个摘要取
	 */
	public Bitmap loadBitmap(String url, String scopeKey) {
		File f = file(url, scopeKey);
		// The name is used exactly as given, while saveBitmapWithFormat stores under hashKey(key).
		// Callers must therefore pass that digest to read a saved bitmap back.
		return f.length() > 0 ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public void saveBitmapWithFormat(String url, String key, Bitmap bitmap, Bitmap.CompressFormat format) {
		try {
			OutputStream out = new FileOutputStream(file(url, hashKey(key)));
			// Quality is 90, which the PNG format ignores.
			bitmap.compress(format, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBitmap(String url, String key, Bitmap bitmap) {
		// JPEG drops any transparency in the bitmap.
		saveBitmapWithFormat(url, key, bitmap, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * 没有记录时返回 null
	 */
	public String read(String dir, String key) {
		InputStream in = getCachedStream(dir, key);
		if (in == null) {
			return null;
		}
		try {
			// The buffer is sized from the file length. The loop keeps reading because a single
			// read may return fewer bytes, and off ends at the number of bytes actually read.
			byte[] data = new byte[(int) file(dir, key).length()];
			int off = 0;
			for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
				off += n;
			}
			in.close();
			return new String(data, 0, off, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public void write(String dir, String key, String value) {
		try {
			saveBytes(dir, key, value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void remove(String dir, String key) {
		deleteFile(file(dir, key));
	}

	public void deleteFile(File file) {
		// The result of delete is ignored, so a missing file has no effect.
		file.delete();
	}
}
