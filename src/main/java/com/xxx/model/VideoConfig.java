/*
 * Playback settings of a video ad parsed from JSON. Each field starts at a built-in default, and
 * the matching JSON key overrides it. The unit's address and cache file name are passed in rather
 * than read from JSON. The countdown color stays a string until countdownColor turns it into a
 * color int.
 */
package com.xxx.model;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频广告的播放配置。按钮位置：0 左上 1 右上 2 左下 3 右下 -1 不显示
 */
public class VideoConfig {

	// 播完后重播的次数
	public int repeatCount;

	// 0 - 开始时隐藏
	public int initialVisibility = 1;

	// 1 - 显示倒计时
	public int countdownMode;

	// 视频地址，也是记录文件长度的键
	public String cacheKey;

	public String title;

	// 0 - 黑色背景
	public int blackBackground;

	// 缓存文件名
	public String fileName;

	// 1 - 下载完再播  3 - 边下边播  其他 - 在线播放
	public int playMode = 1;

	// -1 - 最大音量  0 - 静音  其他 - 音量百分比
	public int initialVolume;

	/**
	 * By default the sound button sits bottom right (3) and the fullscreen button is hidden (-1).
	 */
	public int soundPosition = 3;

	public int fullscreenPosition = -1;

	// 右侧按钮再往左让一格
	public boolean rightOffset;

	// 1 - 显示全屏按钮
	public int fullscreenStyle;

	// 1 - 播完显示重播按钮
	public int replayVisibility = 1;

	public int[] countdownSteps;

	private String countdownColor = "#ffffff";

	public static VideoConfig parse(JSONObject json, String url, String fileName) {
		VideoConfig config = new VideoConfig();
		config.cacheKey = url;
		config.fileName = fileName;
		// Each field's current value is passed as the fallback, so an absent key keeps the
		// initializer default. For example, playMode stays 1 and replayVisibility stays 1.
		config.repeatCount = json.optInt("repeat_count", config.repeatCount);
		config.initialVisibility = json.optInt("initial_visibility", config.initialVisibility);
		config.countdownMode = json.optInt("countdown_mode", config.countdownMode);
		config.countdownColor = json.optString("countdown_color", config.countdownColor);
		// The title is null when the key is absent.
		config.title = json.optString("title", null);
		config.blackBackground = json.optInt("black_background", config.blackBackground);
		config.playMode = json.optInt("play_mode", config.playMode);
		config.initialVolume = json.optInt("initial_volume", config.initialVolume);
		config.soundPosition = json.optInt("sound_position", config.soundPosition);
		config.fullscreenPosition = json.optInt("fullscreen_position", config.fullscreenPosition);
		config.rightOffset = json.optBoolean("right_offset", config.rightOffset);
		config.fullscreenStyle = json.optInt("fullscreen_style", config.fullscreenStyle);
		config.replayVisibility = json.optInt("replay_visibility", config.replayVisibility);
		JSONArray steps = json.optJSONArray("countdown_steps");
		// Without this key countdownSteps stays null, not an empty array. Entries that are not
		// numbers become 0.
		if (steps != null) {
			config.countdownSteps = new int[steps.length()];
			for (int i = 0; i < steps.length(); i++) {
				config.countdownSteps[i] = steps.optInt(i);
			}
		}
		return config;
	}

	/**
	 * A malformed color string, such as one without '#', falls back to white, the same as the
	 * default.
	 */
	public int countdownColor() {
		try {
			return Color.parseColor(countdownColor);
		} catch (Exception e) {
			return Color.WHITE;
		}
	}
}
