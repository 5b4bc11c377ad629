package com.xxx.videoad;

import android.view.View;

/**
 * Shared by the sound and mute buttons: each click flips muted, and syncAudioState applies the
 * change.
 */
final class SoundToggleListener implements View.OnClickListener {
	private AdVideoView videoView;

	SoundToggleListener(AdVideoView adVideoView) {
		videoView = adVideoView;
	}

	@Override
	public final void onClick(View paramView) {
		videoView.muted = (!videoView.muted);
		videoView.syncAudioState();
	}
}
