/*
 * ImageView that loads its picture from a URL. loadImage first checks BitmapCache and otherwise
 * starts a RemoteImageLoadThread, which calls downloadBitmap and posts the result to handler. The
 * setImageBitmap and setImageDrawable overrides swallow OutOfMemoryError, and setImageBitmap also
 * notifies the optional BitmapCallback.
 */
package com.xxx.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.xxx.image.BitmapCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 远程图片加载显示类
 * 
 */
public final class RemoteImageView extends ImageView {

	private BitmapCallback callback;

	/**
	 * Attempts left for the running RemoteImageLoadThread; the thread resets it to 3 and sets it
	 * to 0 on success.
	 */
	int retryCount = 0;

	/**
	 * Handler() binds to the looper of the thread that constructs the view, so posted images are
	 * applied on that thread.
	 */
	final Handler handler = new RemoteImageHandler(this);

	private int viewHeight;

	private int viewWidth;

	/**
	 * Passed by RemoteImageLoadThread as the first argument when it stores a bitmap; set only by
	 * the two-argument constructor and otherwise null.
	 */
	String url;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, String url) {
		super(context);
		this.url = url;
	}

	Bitmap downloadBitmap(String url) {
		try {
			URL input = new URL(url);
			InputStream in = input.openStream();

			byte[] imageData = readBytes(in);
			// decodeByteArray returns null for data it cannot decode, and errors including
			// OutOfMemoryError also end in null, which the loader counts as a failed attempt.
			Bitmap b = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			in.close();
			return b;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count = 0;

		while (true) {
			count = in.read(buffer, 0, 1024);
			if (count == -1) {
				break;
			}
			outStream.write(buffer, 0, count);
			outStream.flush();
			String logMessage = "getBytes load=" + count;
		}
		return outStream.toByteArray();
	}

	public final void setStateBitmaps(Bitmap back, Bitmap pressed) {
		BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), back);
		BitmapDrawable pressedDrawable = new BitmapDrawable(getResources(), pressed);
		StateListDrawable s = new StateListDrawable();
		// Pressed is added before enabled because StateListDrawable uses the first matching state
		// set; in the other order the enabled entry would also match while pressed.
		s.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
		s.addState(View.ENABLED_STATE_SET, normalDrawable);
		setImageDrawable(s);
	}

	public final void setBitmapCallback(BitmapCallback callback) {
		this.callback = callback;
	}

	/**
	 * Does nothing for an empty url. Both the cache lookup and the download use the url parameter.
	 */
	public final void loadImage(String url, String fileName) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		// 首先直接查找BitmapCache
		Bitmap b = BitmapCache.getInstance().getBitmap(url, fileName, true);
		String logMessage = "setImageUrl:" + url + "," + fileName;
		// 优先使用bitmap的cache
		if (b != null) {
			Message msg = new Message();
			msg.obj = b;
			handler.sendMessage(msg);
		} else {
			new RemoteImageLoadThread(this,url,fileName).start();
		}
	}

	@Override
	protected final void onDraw(Canvas c) {
		try {
			super.onDraw(c);
		} catch (Exception e) {
		}

		// A zero size before layout is ignored, so viewWidth and viewHeight keep the last positive
		// size.
		if (this.getWidth() > 0 && this.getHeight() > 0) {
			int w = this.getWidth();
			int h = this.getHeight();
			this.viewWidth = w;
			this.viewHeight = h;
		}
	}

	@Override
	public final void setImageBitmap(Bitmap bitmap) {
		try {
			super.setImageBitmap(bitmap);

			// 如果外部有手动配置的回调，调用
			if (callback != null) {
				// The callback runs only after super succeeds; on OutOfMemoryError it is skipped
				// and a GC is requested.
				callback.onSetBitmapCallback(bitmap);
			}

		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}
	
	@Override
	public final void setImageDrawable(Drawable drawable) {
		try {
			super.setImageDrawable(drawable);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

}
