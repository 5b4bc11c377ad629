/*
 * Callback for a tap on a text-link banner; it receives the banner that was tapped.
 */
package com.xxx.videoad;

/**
 * 文字链点击回调
 */
public interface LinkClickListener {

	public void onLinkClick(LinkTextBanner banner);
}
