/*
 * Decodes a GIF stream, from the cache or from GifDownloadThread, into a Movie and fills GifView's
 * fields and layout before a redraw. It runs on the looper of the thread that built the GifView.
 * In buffered mode it allocates an offscreen bitmap of the movie's size and fills the parent.
 * Otherwise the view takes the movie's own size and is centred in viewWidth by viewHeight, shifted
 * by the offsets.
 */
package com.xxx.videoad;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;

import java.io.InputStream;

final class GifLoadHandler extends Handler {

	private GifView gifView;

	GifLoadHandler(GifView gifView) {
		super();
		this.gifView = gifView;
	}

	@Override
	public final void handleMessage(Message msg) {
		InputStream is = (InputStream) msg.obj;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		gifView.stream = is;
		gifView.movie = Movie.decodeStream(gifView.stream);
		// An undecodable stream gives a null movie and duration 0; the view is still invalidated,
		// but onDraw then draws no frame.
		gifView.duration = gifView.movie != null ? gifView.movie.duration() : 0;

		try {
			if (gifView.movie != null) {
				LayoutParams lp = null;
				if (gifView.buffered) {
					gifView.bufferCanvas = new Canvas();
					gifView.buffer = Bitmap.createBitmap(gifView.movie.width(), gifView.movie.height(),
							Config.ARGB_8888);
					lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				} else {
					lp = new LayoutParams(gifView.movie.width(), gifView.movie.height(), Gravity.LEFT
							| Gravity.TOP);
					// Example: viewWidth 300, movie width 100 and offsetX 10 give leftMargin 10 +
					// 100 = 110.
					lp.leftMargin = gifView.offsetX + (gifView.viewWidth - gifView.movie.width()) / 2;
					lp.topMargin = gifView.offsetY + (gifView.viewHeight - gifView.movie.height()) / 2;
				}
				gifView.setLayoutParams(lp);
				if (gifView.loadListener != null) {
					gifView.loadListener.onLoaded(null);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		gifView.invalidate();

		int load = msg.arg1;
	}
}
