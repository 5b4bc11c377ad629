package com.xxx.videoad;

/**
 * 播放状态回调：2 加载中 3 已开始 4 播放完成 5 请求暂停 6 请求恢复
 */
public interface PlaybackListener {

	public void onPlayerEvent(int event);

	// 播放器一侧用这个名字通知
	public default void onPlaybackEvent(int event) {
		// This default forwards the event, so implementers override only onPlayerEvent.
		onPlayerEvent(event);
	}
}
