/*
 * Declares one callback receiving each bitmap RemoteImageView.setImageBitmap displays.
 */
package com.xxx.videoad;

import android.graphics.Bitmap;

/**
 * 通用的远程图片加载回调接口
 */
public interface BitmapCallback {

	public void onSetBitmapCallback(Bitmap b);

}
