/*
 * Defines the operations a host uses to control an ad's video: binding, playback, removal and
 * volume.
 */
package com.quabevik.main;

/**
 * 广告视频的控制接口
 */
public interface QuabevikVideoController {

	// 绑定当前广告的视频，成功返回 true
	public boolean init();

	public boolean isControlAvailable();

	public void muteAudio();

	public void pauseVideo();

	public void removeVideo();

	public void restartVideo();

	public void resumeVideo();

	// 音量百分比，0 为静音
	public void setVolume(int percent);

	public void unmuteAudio();
}
