/*
 * Each message reads the player position, posts remaining and total milliseconds to
 * progressHandler, then schedules message 257 again one second later, forming a repeating tick.
 */
package com.xxx.videoad;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

	private VideoView videoView;

	ProgressHandler(VideoView videoView) {
		super();
		this.videoView = videoView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			Message progressMessage = new Message();
			int ms = videoView.player.getCurrentPosition();
			int count = videoView.duration - ms;
			// Example: duration 30000 and position 12500 give arg1 17500; past the end the value
			// clamps to 0.
			progressMessage.arg1 = count < 0 ? 0 : count;
			progressMessage.arg2 = videoView.duration;
			videoView.progressHandler.sendMessage(progressMessage);
			videoView.timerHandler.sendEmptyMessageDelayed(257, 1000);
		} catch (Exception e) {
		}
	}

}
