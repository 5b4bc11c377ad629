/*
 * Runnable posted after playback starts. It adds countdownView at the player's top-right corner,
 * at the same top margin as the buttons. For rightOffset, a top-right sound button and a top-right
 * fullscreen button, it shifts the view left by one button width each.
 */
package com.xxx.videoad;

import android.view.Gravity;
import android.widget.FrameLayout;

final class CountdownPositioner implements Runnable {
	private AdVideoView videoView;

	CountdownPositioner(AdVideoView adVideoView) {
		videoView = adVideoView;
	}

	@Override
	public final void run() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoView.player
				.getLayoutParams();
		int mTopMargin = 0;
		if (videoView.getHeight() > lp.height) {
			mTopMargin = (videoView.getHeight() - lp.height) / 2;
		}
		FrameLayout.LayoutParams countdownViewLP = new FrameLayout.LayoutParams(videoView.buttonSize,
				videoView.buttonSize);
		countdownViewLP.gravity = Gravity.TOP | Gravity.RIGHT;
		countdownViewLP.topMargin = (mTopMargin);

		if (videoView.videoConfig.rightOffset) {
			// With all three set, the right margin is three button widths.
			countdownViewLP.rightMargin = (videoView.buttonSize);
		}
		if (videoView.videoConfig.soundPosition == 1) {
			countdownViewLP.rightMargin += videoView.buttonSize;
		}
		if (videoView.videoConfig.fullscreenPosition == 1) {
			countdownViewLP.rightMargin += videoView.buttonSize;
		}

		videoView.addView(videoView.countdownView, countdownViewLP);
	}
}
