/*
 * Shows an animated GIF as a View. The constructor either feeds a cached stream straight to a
 * GifLoadHandler or starts a GifDownloadThread, and the handler later decodes the Movie into the
 * package-visible fields. onDraw picks the frame from elapsed uptime and invalidates again each
 * time, so the animation keeps running while a movie is set.
 */
package com.xxx.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.xxx.util.CacheManager;
import com.xxx.util.LoadListener;

import java.io.InputStream;

/**
 * gif显示类
 * 
 */
public final class GifView extends View {

	Movie movie;

	int duration;

	private long startTime;

	boolean buffered;

	InputStream stream;

	Bitmap buffer;

	Canvas bufferCanvas;

	int viewWidth, viewHeight;

	int offsetX, offsetY;

	LoadListener loadListener;

	String url;

	int retryCount;

	public GifView(final Context context, String url, String path, String fileName, boolean buffered) {
		super(context);
		this.url = url;
		this.buffered = buffered;

		Handler handler = new GifLoadHandler(this);

		InputStream is = CacheManager.getInstance().getCachedStream(this.url, fileName);
		if (is != null) {
			Message message = new Message();
			message.obj = is;
			// arg1 -1 marks a cache hit; the download path leaves arg1 at 0.
			message.arg1 = -1;
			handler.sendMessage(message);
		} else {
			// path is the address downloaded and fileName the cache key; the cache lookup above
			// and the save in the thread both pass this.url as their first argument.
			new GifDownloadThread(this,path,fileName,handler).start();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (startTime == 0) {
				startTime = now;
			}
			if (duration == 0) {
				duration = 100;
			}
			// Example: duration 1000 and 2500 ms since the first frame give relTime 500.
			int relTime = (int) ((now - startTime) % duration);
			movie.setTime(relTime);
			if (buffered) {
				bufferCanvas.setBitmap(buffer);
				movie.draw(bufferCanvas, 0, 0);
				setBackgroundDrawable(new BitmapDrawable(getResources(), buffer));
			} else {
				movie.draw(canvas, 0, 0);
			}
			invalidate();
		}
		super.onDraw(canvas);
	}

}
