package com.quabevik.main;

/**
 * 全屏广告的回调，都在 UI 线程
 */
public interface FullAdListener {

	/**
	 * Return true if the click was handled here.
	 */
	public boolean onClickFullAd(String url);

	// 广告已展示，code 为 201
	public void onReadyFullAd(int code);

	public void onFailedFullAd(int errorCode);

	public void onAdsImpressed();
}
