/*
 * Supplies two things to the sticker screens: a list of image file paths from the device's
 * external MediaStore, newest first, and the fixed set of preset filter effects. Neither method
 * keeps any state between calls.
 */
package com.calnelor.mrskin.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.data.FilterEffect;
import com.calnelor.mrskin.sticker.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

public class StickerImageUtil {

	/**
	 * These three arrays are index-aligned, each holding seven entries. For example, index 1 pairs
	 * value "0.137324" with the English name "brightness".
	 */
	public static String[] filterValue = {"0","0.137324","1.000000","0.163732","0.176056","0.750000","3.000000"};
	public static String[] filterName = {"原图","光","寂寞","烙黄","流年","梦境","谜"};
	public static String[] filterEname = {"default","brightness","sepia tone","tone curve","staturation","vignette","kuwahara"};
	
	/**
	 * Only the DATA column is requested, and rows with a null path are skipped, so the list may be
	 * shorter than the cursor count.
	 */
	public static List<String> getThumbnail(Context mContext) {
		List<String> thumbnailList = new ArrayList<String>();
		ContentResolver mContentResolver = mContext.getContentResolver();
		// query may return null, and then an empty list is returned.
		Cursor mCursor = mContentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, "",
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (mCursor == null) {
			return thumbnailList;
		}
		// Logs the row count under the tag "TAG" at error level.
		Log.e("TAG", mCursor.getCount() + "");
		// moveToFirst is false for an empty result, which returns an empty list after the cursor
		// is closed.
		if (mCursor.moveToFirst()) {
			int _date = mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			do {
				String path = mCursor.getString(_date);
				if (path != null) {
					thumbnailList.add(path);
				}
			} while (mCursor.moveToNext());
		}
		// 关闭游标
		mCursor.close();
		return thumbnailList;
	}
	
	/**
	 * Returns a new list on each call holding seven effects in a fixed order. Each effect has a
	 * display name, a GPUImage filter type, a float setting for that filter, and a preview
	 * drawable.
	 */
	public static List<FilterEffect> getFilterList(){
		List<FilterEffect> filters = new ArrayList<FilterEffect>();
		filters.add(new FilterEffect("原图",GPUImageFilterTools.FilterType.NORMAL,0f,R.drawable.filter_0));
		filters.add(new FilterEffect("春日",GPUImageFilterTools.FilterType.BRIGHTNESS,0.137324f,R.drawable.filter_1));
		filters.add(new FilterEffect("怀旧",GPUImageFilterTools.FilterType.SEPIA,1.0f,R.drawable.filter_2));
		filters.add(new FilterEffect("烙黄",GPUImageFilterTools.FilterType.TONE_CURVE,0.163732f,R.drawable.filter_3));
		filters.add(new FilterEffect("流年",GPUImageFilterTools.FilterType.SATURATION,0.176056f,R.drawable.filter_4));
		filters.add(new FilterEffect("梦境",GPUImageFilterTools.FilterType.VIGNETTE,0.35f,R.drawable.filter_5));
		filters.add(new FilterEffect("水粉画",GPUImageFilterTools.FilterType.KUWAHARA,3.0f,R.drawable.filter_6));
		return filters;
	}
}
