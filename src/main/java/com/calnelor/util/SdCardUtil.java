/*
 * Works with Android external storage: checks that it is mounted, reads whole files into memory,
 * and reports free and total space. Each size method reads block size and block count from StatFs
 * for the storage root and multiplies them to get bytes. The two string methods format that as K,
 * M or G text, with M and G values cut to at most two decimals, while getAvailaleSizeM returns
 * whole megabytes. Each size method returns zero ("0" or 0) when storage is not mounted.
 */
package com.calnelor.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class SdCardUtil {
	/**
	 * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
	 */
	public static boolean exists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD卡根目录路径
	 */
	public static String getStorageDirectory() {
		String path = Environment.getExternalStorageDirectory().toString();
		return path;
	}
	
	/**
	 * 从sd卡中读取数据
	 * 
	 * @param fileName
	 */
	public static byte[] readFileSdcard(String fileName) {
		byte[] buffer = null;
		FileInputStream fin;
		try {
			File file = new File(fileName);
			if (file.exists()) {
				fin = new FileInputStream(fileName);
				// The buffer is sized from available() and filled by one read call; returns null
				// when the file is missing or any exception is thrown.
				int length = fin.available();
				buffer = new byte[length];
				fin.read(buffer);
				fin.close();
				return buffer;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 此方法只针对小文件有效
	 * @param fileName
	 */
	public static InputStream readFileToInputStream(String fileName) {
		byte[] buffer = null;
		FileInputStream fin;
		try {
			File file = new File(fileName);
			if (file.exists()) {
				fin = new FileInputStream(fileName);
				int length = fin.available();
				buffer = new byte[length];
				fin.read(buffer);
				fin.close();
				// The file is read and closed here, so the returned stream serves bytes already
				// held in memory.
				return new ByteArrayInputStream(buffer);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取SD卡可用的大小
	 */
	public static String getAvailaleSize() {
		String state = Environment.getExternalStorageState();
		String size = "0";
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File file = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(file.getPath());
			// 获取单个数据块的大小(Byte)
			double blockSize = sf.getBlockSize();
			// 空闲的数据块的数量
			double availableBlocks = sf.getAvailableBlocks();
			// 返回SD卡空闲大小
			double result = availableBlocks * blockSize;
			// Bytes to megabytes. Example: 2048 free blocks of 4096 bytes give 8388608 bytes, so
			// 8.0, which has one digit after the point and becomes "8.0M".
			result = result / 1024 / 1024;
			if (result < 1024) {
				String tempSize = String.valueOf(result);
				String tempNum;
				if (tempSize.contains(".")) {

					// tempNum includes the point, so a length above 2 means at least two digits
					// follow it; the value is then cut, not rounded, to two decimals, so 123.456
					// becomes "123.45".
					tempNum = tempSize.substring(tempSize.indexOf("."));
					if (tempNum.length() > 2) {
						tempSize = tempSize.substring(0,
								tempSize.indexOf(".") + 3);
					}
				}
				size = tempSize + "M";
			} else {
				// At 1024 MB or more the value is shown in GB: 1536 MB gives "1.5G".
				String tempSize = String.valueOf(result / 1024);
				String tempNum;
				if (tempSize.contains(".")) {

					tempNum = tempSize.substring(tempSize.indexOf("."));
					if (tempNum.length() > 2) {
						tempSize = tempSize.substring(0,
								tempSize.indexOf(".") + 3);
					}
				}
				size = tempSize + "G";
			}
		}
		return size;
	}

	/**
	 * 取SD卡的总大小
	 * 
	 */
	public static String getAllSize() {
		String state = Environment.getExternalStorageState();
		String size = "0";
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File file = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(file.getPath());
			// 获取单个数据块的大小(Byte)
			double blockSize = sf.getBlockSize();
			// 数据块的总数量
			double availableBlocks = sf.getBlockCount();
			// SD卡总大小
			double result = availableBlocks * blockSize;
			result = result / 1024;
			// Below 1024 KB the text is shown in K with its decimals left untrimmed.
			if (result < 1024) {
				String tempSize = String.valueOf(result);
				size = tempSize + "K";
			} else {
				result = result / 1024;
				if (result < 1024) {
					String tempSize = String.valueOf(result);
					String tempNum;
					if (tempSize.contains(".")) {

						tempNum = tempSize.substring(tempSize.indexOf("."));
						if (tempNum.length() > 2) {
							tempSize = tempSize.substring(0,
									tempSize.indexOf(".") + 3);
						}
					}
					size = tempSize + "M";
				} else {
					String tempSize = String.valueOf(result / 1024);
					String tempNum;
					if (tempSize.contains(".")) {

						tempNum = tempSize.substring(tempSize.indexOf("."));
						if (tempNum.length() > 2) {
							tempSize = tempSize.substring(0,
									tempSize.indexOf(".") + 3);
						}
					}
					size = tempSize + "G";
				}
			}
		}
		return size;
	}
	
	public static int getAvailaleSizeM() {
		String state = Environment.getExternalStorageState();
		int size = 0;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File file = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(file.getPath());
			// 获取单个数据块的大小(Byte)
			double blockSize = sf.getBlockSize();
			// 空闲的数据块的数量
			double availableBlocks = sf.getAvailableBlocks();
			// 返回SD卡空闲大小
			double result = availableBlocks * blockSize;
			// Below 1024 bytes, or below 1024 KB, size stays 0. The else-if assigns result in its
			// test, so the last branch divides kilobytes down to megabytes and the cast truncates
			// them. Example: 5000000 bytes is 4882.8 KB, then about 4.77 MB, returning 4.
			if (result < 1024) {
			} else if( (result = result / 1024) < 1024){
			} else {
				result = result / 1024;
				size = (int)result;
			}
		}
		return size;
	}
	
}
