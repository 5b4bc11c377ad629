/*
 * Static helpers for the photo step: vibrate, decode picture bytes, rotate a bitmap, and write it
 * as a JPEG under the skintest folder on external storage, whose path getImagePath builds.
 */
package com.dorvano.skintest.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Vibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照取样用到的工具：震动、图片解码、旋转和保存
 */
public class ComUtils {

	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(milliseconds);
		}
	}

	/** 照片数据解码；数据不是图片时返回 null */
	public static Bitmap byte2bitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 按角度旋转；内存不足时返回 null，调用方会再试 */
	public static Bitmap rotateImage(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		try {
			// Returns a new filtered bitmap whose size fits the rotated bounds, so a 90 degree
			// turn of 640x480 gives 480x640.
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** 保存到 getImagePath() 目录下 */
	public static boolean saveBitmapToSDCard(Bitmap bitmap, String name) {
		File dir = new File(getImagePath());
		// If the directory cannot be made, opening the file throws an IOException and the method
		// returns false.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// Uses the highest JPEG quality, 100; no extension is appended to name.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 检测照片的目录，以 / 结尾 */
	public static String getImagePath() {
		// For example, an external root of /sdcard gives /sdcard/skintest/.
		return Environment.getExternalStorageDirectory().getPath() + File.separator + "skintest" + File.separator;
	}
}
