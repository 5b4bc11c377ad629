/*
 * Applies a loaded image to a RemoteImageView on the handler's thread. A single Bitmap goes
 * through setImageBitmap, which also fires the view's BitmapCallback, and a Bitmap array becomes a
 * StateListDrawable.
 */
package com.xxx.videoad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;

final class RemoteImageHandler extends Handler {

	private RemoteImageView imageView;

	RemoteImageHandler(RemoteImageView imageView) {
		super();
		this.imageView = imageView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) msg.obj);

		} else {
			// Any non-Bitmap obj must be an array of at least two entries: index 0 is the normal
			// image, index 1 the pressed one.
			Bitmap[] bitmaps = (Bitmap[]) msg.obj;
			BitmapDrawable normalDrawable = new BitmapDrawable(imageView.getResources(), bitmaps[0]);
			BitmapDrawable pressedDrawable = new BitmapDrawable(imageView.getResources(), bitmaps[1]);
			StateListDrawable s = new StateListDrawable();
			s.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
			s.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedDrawable);
			imageView.setImageDrawable(s);
		}
	}

}
