/*
 * Downloads one image for a RemoteImageView on a background thread, with up to three attempts
 * counted in the view's shared retryCount. A decoded bitmap is put into BitmapCache, posted to the
 * view's handler, then saved to disk by CacheManager.
 */
package com.xxx.videoad;

import android.graphics.Bitmap;
import android.os.Message;

import com.xxx.image.BitmapCache;
import com.xxx.util.CacheManager;

final class RemoteImageLoadThread extends Thread {
	
	private String url;
	
	private RemoteImageView imageView;
	
	private String cacheKey;

	RemoteImageLoadThread(RemoteImageView imageView,String url,String cacheKey) {
		super();
		this.imageView = imageView;
		this.url = url;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void run() {
		imageView.retryCount = 3;
		while (imageView.retryCount > 0) {
			try {
				Bitmap bitmap = imageView.downloadBitmap(url);
				if (bitmap != null) {
					imageView.retryCount = 0;
					BitmapCache.getInstance().putBitmap(imageView.url, url, true, bitmap);

					Message message = new Message();
					message.obj = bitmap;
					imageView.handler.sendMessage(message);

					// 保存下载好的文件, 用文件原名做主键
					if (".PNG".equalsIgnoreCase(url.substring(url.lastIndexOf(".")))) {
						CacheManager.getInstance().saveBitmapWithFormat(imageView.url, cacheKey, bitmap,
								Bitmap.CompressFormat.PNG);
					} else {
						CacheManager.getInstance().saveBitmap(imageView.url, cacheKey, bitmap);
					}
				} else {
					// 重试3次
					imageView.retryCount--;

					// 休眠30s后重试
					Thread.sleep(30 * 1000);
				}

			} catch (Exception e) {
				imageView.retryCount--;
			}
		}
	}

}
