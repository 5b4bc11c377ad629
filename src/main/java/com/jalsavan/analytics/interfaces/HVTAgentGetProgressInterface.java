/*
 * Callback the agent uses to read the current playback position in seconds.
 */
package com.jalsavan.analytics.interfaces;

/**
 * 自动跟踪时取当前播放进度（秒）
 */
public interface HVTAgentGetProgressInterface {
	int getProgress();
}
