/*
 * Passes a banner view's ad click to the banner ad's listener and returns its result, or false
 * when no listener is set.
 */
package com.quabevik.main;

import com.xxx.view.AdClickListener;

final class BannerClickForwarder implements AdClickListener {
	
	private QuabevikBannerAd bannerAd;
	
	BannerClickForwarder(QuabevikBannerAd bannerAd){
		this.bannerAd = bannerAd;
	}
	
	@Override
	public boolean onAdClick(String url) {
		if (this.bannerAd.listener != null) {
			return this.bannerAd.listener.onClickAd(url);
		}
		return false;
	}
}
