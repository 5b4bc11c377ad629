/*
 * Pairs a video address with its playback config. The constructor is package-private, so only the
 * model package creates these.
 */
package com.xxx.model;

/**
 * 视频单元的内容：视频地址和播放配置
 */
public class VideoUnit {

	private String url;

	private VideoConfig config;

	VideoUnit(String url, VideoConfig config) {
		this.url = url;
		this.config = config;
	}

	public String getUrl() {
		return url;
	}

	public VideoConfig getConfig() {
		return config;
	}
}
