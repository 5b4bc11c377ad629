/*
 * Checks whether a VideoView has moved mostly off the screen or its window is gone, and reports
 * this to the view's playbackListener; run executes on the Timer's thread.
 */
package com.xxx.videoad;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import java.util.TimerTask;

final class PlaybackMonitorTask extends TimerTask {
	
	private VideoView videoView;

	PlaybackMonitorTask(VideoView videoView) {
		super();
		this.videoView = videoView;
	}

	@Override
	public final void run() {
		if (videoView.player == null || !videoView.hasWindowFocus)
			return;
		int[] location = new int[2];
		videoView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		double offX = videoView.getWidth() * 0.9;
		double offY = videoView.getHeight() * 0.9;

		// 屏幕的高度
		int height = 0;
		// 屏幕的宽度
		int width = 0;

		if (videoView.context != null) {
			WindowManager wm = (WindowManager) videoView.context.getSystemService(Context.WINDOW_SERVICE);
			Point screenSize = new Point();
			wm.getDefaultDisplay().getSize(screenSize);
			height = screenSize.y;
			width = screenSize.x;
		}

		// Without a context or a screen size the check is skipped. Example: a view 200 px wide on
		// a 1080 px screen gives offX 180, so it counts as off-screen when x < -180 or x > 1080 -
		// 20 = 1060, leaving under 10% of its width visible.
		if (height > 0 && width > 0) {
			// 控件已移出屏幕可视范围或窗口不可见
			boolean overful = x < -offX || x > width - (videoView.getWidth() - offX) || y > height
					|| y < -offY || videoView.getWindowVisibility() == View.GONE;
			if (overful) {
				videoView.isOnScreen = true;
				// Event 5 is sent on every run while off-screen; isOnScreen true lets the branch
				// below send event 6 once after the view returns while paused.
				videoView.playbackListener.onPlaybackEvent(5);
			} else {
				if (videoView.paused && videoView.isOnScreen) {
					videoView.isOnScreen = false;
					videoView.playbackListener
							.onPlaybackEvent(6);
				}
			}
		}
	}

}
