/*
 * Holds an animated GIF as parallel lists of frame bitmaps and delays. setData fills both lists
 * through GifDecoder, and getFrame and getDelay then read them by position, staying within the
 * stored frame count. size() gives the memory cache its weight, and recycle() frees every frame.
 */
package com.calnelor.mrskin.model.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.gifview.GifDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * gif的一个object
 * 
 * 
 */
public class YKGifObject extends YKMultiMediaObject {

	/**
	 * Number of frames kept, which can be fewer than the decoder reports; getFrame and getDelay
	 * treat positions at or beyond it as absent and return null and -1.
	 */
	private int mFrameCount;

	private int mLoopCount;

	public int getmLoopCount() {
		return mLoopCount;
	}

	private Vector<Bitmap> mBitmaps;

	private Vector<Integer> mDelays;

	public YKGifObject() {

		mType = MultiMediaType.GIF;
		mBitmaps = new Vector<Bitmap>();
		mDelays = new Vector<Integer>();

	}

	@Override
	public int size() {
		int result = 0;
		if (mBitmaps != null) {
			for (int i = 0; i < mBitmaps.size(); i++) {
				Bitmap bitmap = mBitmaps.elementAt(i);
				// Counts 4 bytes per pixel for each frame, e.g. three 100x100 frames give 3 *
				// 40,000 = 120,000.
				result += bitmap.getWidth() * bitmap.getHeight() * 4;
			}
		}
		return result;
	}

	public Vector<Bitmap> getBitmaps() {
		return mBitmaps;
	}

	public void setBitmap(Vector<Bitmap> bitmaps) {
		mBitmaps = bitmaps;
	}

	@Override
	public void recycle() {
		if (mBitmaps != null) {
			for (int i = 0; i < mBitmaps.size(); i++) {
				Bitmap bitmap = mBitmaps.elementAt(i);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	@Override
	public void setData(Context context, byte[] data) {
		GifDecoder decoder = new GifDecoder();
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		decoder.read(bais);
		boolean isError = false;
		try {
			decoder.complete();
		} catch (Exception e) {
			isError = true;
		} catch (Throwable t) {
			isError = true;
		}
		// A failed decode leaves both lists empty and the frame count 0, so size() is 0 and the
		// factory discards the object.
		if (!isError) {
			for (int i = 0; i < decoder.getFrameCount(); i++) {
				mBitmaps.add(decoder.getFrame(i));
				mDelays.add(decoder.getDelay(i));
				// The break comes after the add, so at most 12 frames are kept (indices 0 to 11).
				if (i > 10)
					break;
			}
			mFrameCount = decoder.getFrameCount();
			if (mFrameCount != mBitmaps.size()) {
				mFrameCount = mBitmaps.size();
			}

			mLoopCount = decoder.getLoopCount();
			try {
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final static int MIN_DELAY = 100;
	public final static int MIN_DELAY_ENFORCE_THRESHOLD = 20;

	/**
	 * 获取某一帧.
	 */
	public Bitmap getFrame(int pos) {
		Bitmap bmp = null;
		if (mFrameCount > 0 && pos >= 0 && pos < mFrameCount && mBitmaps != null) {
			bmp = mBitmaps.elementAt(pos);
		}
		return bmp;
	}

	/**
	 * 获取某一帧的delay.
	 */
	public int getDelay(int pos) {
		int delay = -1;
		if (pos >= 0 && pos < mFrameCount) {
			delay = mDelays.elementAt(pos);
			// Delays under 20 are raised to 100, e.g. 0 or 10 becomes 100, while 20 stays 20.
			if (delay < MIN_DELAY_ENFORCE_THRESHOLD) {
				delay = MIN_DELAY;
			}
		}
		return delay;
	}

	/**
	 * 获取总帧数.
	 */
	public int getFrameCount() {
		return mFrameCount;
	}

}
