package com.quabevik.main;

/**
 * 广告条的回调，都在 UI 线程
 */
public interface AdListener {

	// 轮换到另一个方案
	public void onSwitchAd(QuabevikBannerAd ad);

	// 请求失败或该广告位没有广告
	public void onReceiveFailed(QuabevikBannerAd ad, int errorCode);

	// 收到广告
	public void onReceiveAd(QuabevikBannerAd ad);

	// 广告内容已加载，可以展示
	public void onReadyAd(QuabevikBannerAd ad);

	// 点击广告，返回是否已处理
	public boolean onClickAd(String url);

	// 记了一次曝光
	public void onAdsImpressed();
}
