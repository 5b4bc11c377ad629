/*
 * Applies messages to the AdVideoView it holds, switching on msg.what. The total length from
 * message 1 is saved in preferences under the config's cacheKey, where the constructor later
 * compares it with the cached file size, and it is also the divisor for progress in message 2.
 * Messages 6, 7 and 9 form the loading path: a temporary file is played, a timeout check follows
 * 15 s later, and a loading overlay replaces the title when playback has not started after 5 s.
 */
package com.xxx.videoad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

final class DownloadHandler extends Handler {
	private AdVideoView videoView;

	DownloadHandler(AdVideoView adVideoView) {
		videoView = adVideoView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// The finished file replaces the source only before playback has started; the listener
			// is told a load started in either case.
			File localFile = (File) msg.obj;
			if (videoView.player != null && !videoView.started) {
				videoView.player.setMediaPath(localFile.getAbsolutePath());
				videoView.player.reload();
			}
			if (videoView.listener != null) {
				videoView.listener.onLoadStart();
			}

			break;
		case 2:
			if ((videoView.loadingLayout != null)
					&& ((videoView.progressText != null) || (videoView.loadingLayout
							.getVisibility() != View.GONE))) {
				// Progress is the count in msg.obj divided by totalLength: 512000 of 1024000 shows
				// "50.0%". totalLength stays 0 until message 1 arrives.
				double d = (Integer) msg.obj / (videoView.totalLength * 1.0D);
				DecimalFormat localDecimalFormat = new DecimalFormat("0.0%");
				videoView.progressText.setText(localDecimalFormat.format(d));
			}
			break;
		case 1:
			videoView.totalLength = ((Integer) msg.obj).intValue();
			videoView.context
					.getSharedPreferences("adfileLenght", Context.MODE_PRIVATE)
					.edit()
					.putLong(videoView.videoConfig.cacheKey,
							videoView.totalLength).commit();
			break;
		case 4:
			videoView.player.play(null);
			break;
		case 6:
			String tempFileLocation = (String) msg.obj;
			videoView.player.setMediaPath(tempFileLocation);
			videoView.player.reload();
			// Message 7 fires 15 s later and gives up only if playback still has not started.
			videoView.downloadHandler.sendEmptyMessageDelayed(7, 15000L);
			break;
		case 7:
			if (videoView.listener != null && !videoView.started) {
				videoView.player.releasePlayer();
				videoView.listener.onTimeout();
			}
			break;
		case 9:
			if (videoView.player != null && !videoView.started) {
				// Setting loading stops player event 2 from showing the title; the title is then
				// removed and replaced by a full-size progress bar with percentage text.
				videoView.loading = true;
				videoView.player.releasePlayer();

				if (videoView.titleText != null) {
					videoView.removeView(videoView.titleText);
				}
				videoView.titleText = null;
				videoView.loadingLayout = new LinearLayout(videoView.context);
				videoView.loadingLayout.setOrientation(LinearLayout.VERTICAL);
				videoView.loadingLayout.setGravity(Gravity.CENTER);

				ProgressBar pbar = new ProgressBar(videoView.context);
				pbar.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				videoView.progressText = new TextView(videoView.context);
				videoView.progressText.setTextColor(Color.WHITE);
				videoView.progressText.setGravity(Gravity.CENTER);
				videoView.loadingLayout.addView(pbar);
				videoView.loadingLayout.addView(videoView.progressText);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				videoView.addView(videoView.loadingLayout, params);
			}
			break;
		}
	}
}
