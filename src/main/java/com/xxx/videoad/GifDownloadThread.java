/*
 * Downloads GIF bytes on a background thread, saves them through CacheManager under the view's url
 * and the cache key, and passes a ByteArrayInputStream to the view's GifLoadHandler for decoding.
 * The thread shares retryCount with the GifView it serves.
 */
package com.xxx.videoad;

import android.os.Handler;
import android.os.Message;

import com.xxx.util.AppUtils;
import com.xxx.util.CacheManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

final class GifDownloadThread extends Thread {

	private String cacheKey;

	private Handler handler;

	private String url;

	private GifView gifView;

	GifDownloadThread(GifView gifView, String url, String cacheKey, Handler handler) {
		super();
		this.gifView = gifView;
		this.url = url;
		this.cacheKey = cacheKey;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			// Success sets retryCount to 0, which ends the loop after one pass; any exception
			// jumps to the outer catch, so a failed read ends the thread with no message sent.
			gifView.retryCount = 3;
			while (gifView.retryCount > 0) {
				URL input = new URL(url);
				InputStream in = input.openStream();
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				byte buffer[] = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bao.write(buffer, 0, n);
				}
				byte[] b = bao.toByteArray();
				ByteArrayInputStream bis = new ByteArrayInputStream(b);

				AppUtils.log(gifView.retryCount + " request bitmap=" + bis);
				if (b != null) {
					CacheManager.getInstance().saveBytes(gifView.url, cacheKey, b);
				}

				gifView.retryCount = 0;
				Message msg = new Message();
				msg.obj = bis;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}

}
