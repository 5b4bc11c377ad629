/*
 * Callbacks for the stages of a video ad: loading, starting, finishing, or timing out.
 */
package com.xxx.videoad;

/**
 * 视频广告的加载、播放回调
 */
public interface AdListener {

	public void onLoadStart();

	public void onVideoStart();

	public void onPlayComplete();

	// 开始下载后 15 秒仍未播放
	public void onTimeout();
}
