/*
 * A single decoded still image, built from raw bytes by setData and weighed by size() for the
 * memory cache.
 */
package com.calnelor.mrskin.model.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.calnelor.mrskin.util.BitmapUtil;

/**
 * 放在内存的image 如小图
 * 
 * 
 */
public class YKMemoryImage extends YKMultiMediaObject {

	private final static String TAG = "YKMemoryImage";

	private Bitmap mBitmap;

	public YKMemoryImage() {
		mType = MultiMediaType.IMAGE;
	}

	@Override
	public int size() {

		// Counts 4 bytes per pixel, e.g. 200x100 gives 80,000; the result is 0 when nothing was
		// decoded, which makes the factory drop the object.
		return mBitmap != null ? mBitmap.getWidth() * mBitmap.getHeight() * 4 : 0;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	@Override
	public void recycle() {
		if (mBitmap != null) {
			mBitmap.recycle();
		}
	}

	@Override
	public void setData(Context context, byte[] data) {
		// 图片加载出错时的处理
		try {
			Log.d(TAG,"data length is "+Integer.toString(data.length));
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			// decodeByteArray returns null for bytes it cannot decode, which leaves size() at 0.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,opts);
			// mIsHeader must be set before setData is called; the factory does this in that order.
			if(mIsHeader){
				bitmap = BitmapUtil.toRoundCorner(context, bitmap);
			}
			mBitmap = bitmap;
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			System.gc();
		} catch (Throwable e) {
			System.gc();
		}
	}
}
