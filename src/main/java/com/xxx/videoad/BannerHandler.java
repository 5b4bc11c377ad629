/*
 * Handler that turns any message into a click on its banner, passing the banner as the clicked
 * view and ignoring the message's contents.
 */
package com.xxx.videoad;

import android.os.Handler;
import android.os.Message;

/**
 * 在 UI 线程把文字链的点击交给文字链广告
 */
final class BannerHandler extends Handler {

	private LinkTextBanner banner;

	BannerHandler(LinkTextBanner banner) {
		super();
		this.banner = banner;
	}

	@Override
	public final void handleMessage(Message msg) {
		banner.onClick(banner);
	}
}
