/*
 * Handles the two messages AdVideoView sends. Message 0 restores the mute state from
 * initialVolume, where 0 means muted, and then pauses. Message 1 replays. Other codes are ignored,
 * and any exception is swallowed.
 */
package com.xxx.videoad;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ReplayHandler extends Handler {
	private AdVideoView videoView;

	ReplayHandler(AdVideoView adVideoView) {
		videoView = adVideoView;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		try {
			switch (paramMessage.what) {
			default:
				return;
			case 0:
				if (videoView.initialVolume == 0) {
					videoView.muted = true;
					videoView.showSoundButton(true);
					videoView.player.getPlayer().setVolume(0.0F, 0.0F);
				} else {
					videoView.muted = false;
					videoView.showSoundButton(false);
					videoView.applyVolume();
				}
				videoView.player.pause();
				return;
			case 1:
				videoView.player.replay();
				Log.e("restart", "restart");
			}
		} catch (Exception e) {
		}
	}
}
