/*
 * ImageView that plays a YKGifObject frame by frame by posting mNext with each frame's delay.
 * setBitmapForBitmapArray and setImg both cancel any pending post first, so only one playback
 * chain runs.
 */
package com.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calnelor.mrskin.model.image.YKGifObject;

/**
 * 逐帧播放 gif 的 ImageView，也可只显示一张图
 */
public class GifView extends ImageView {

	private YKGifObject mGif;

	private int mFrame;

	// 已播完的遍数
	private int mLoop;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			nextFrame();
		}
	};

	public GifView(Context context) {
		super(context);
	}

	/**
	 * start 为 false 时只显示第一帧
	 */
	public void setBitmapForBitmapArray(YKGifObject gif, boolean start) {
		removeCallbacks(mNext);
		mGif = gif;
		mFrame = 0;
		mLoop = 0;
		setImageBitmap(gif.getFrame(0));
		if (start && gif.getFrameCount() > 1) {
			postDelayed(mNext, gif.getDelay(0));
		}
	}

	public void setImg(Bitmap bitmap) {
		removeCallbacks(mNext);
		// Clearing mGif also stops a callback that is already queued from advancing.
		mGif = null;
		setImageBitmap(bitmap);
	}

	// 循环次数为 0 时一直播放，否则播够次数后停在最后一帧
	private void nextFrame() {
		if (mGif == null) {
			return;
		}
		// Reaching the last frame counts as one finished pass. With a positive loop count,
		// playback stops on the last frame after that many passes, so a count of 2 stops after the
		// second pass.
		if (mFrame + 1 >= mGif.getFrameCount()) {
			mLoop++;
			if (mGif.getmLoopCount() > 0 && mLoop >= mGif.getmLoopCount()) {
				return;
			}
		}
		mFrame = (mFrame + 1) % mGif.getFrameCount();
		setImageBitmap(mGif.getFrame(mFrame));
		postDelayed(mNext, mGif.getDelay(mFrame));
	}
}
