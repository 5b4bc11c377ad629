/*
 * Click listener for the fullscreen button. It pauses the banner's video, then opens the media
 * player activity with three extras: the cache key as "url", the video directory as "dir" and the
 * file name as "file".
 */
package com.xxx.videoad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quabevik.main.QuabevikMediaPlayer;

/**
 * 全屏按钮：暂停广告条里的视频，用播放器页面全屏播放
 */
final class FullscreenClickListener implements View.OnClickListener {

	private AdVideoView videoView;

	FullscreenClickListener(AdVideoView adVideoView) {
		videoView = adVideoView;
	}

	@Override
	public final void onClick(View v) {
		videoView.pauseVideo();
		Intent intent = new Intent(videoView.context, QuabevikMediaPlayer.class);
		intent.putExtra("url", videoView.videoConfig.cacheKey);
		intent.putExtra("dir", videoView.videoUrl);
		intent.putExtra("file", videoView.videoConfig.fileName);
		// Android will not start an activity from a non-Activity context unless
		// FLAG_ACTIVITY_NEW_TASK is set.
		if (!(videoView.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		videoView.context.startActivity(intent);
	}
}
