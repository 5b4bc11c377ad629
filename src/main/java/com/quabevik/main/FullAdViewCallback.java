/*
 * When a full ad's banner view has loaded, its clicks are routed through FullAdClickForwarder with
 * the click mode of the banner ad's ad box; other objects are ignored.
 */
package com.quabevik.main;

import com.xxx.util.LoadListener;
import com.xxx.view.AdBannerView;

final class FullAdViewCallback implements LoadListener {

	final QuabevikFullAd fullAd;
	
	FullAdViewCallback(QuabevikFullAd fullAd){
		this.fullAd = fullAd;
	}
	
	@Override
	public void onLoaded(Object obj) { // 设置广告条
		if (obj != null && obj instanceof AdBannerView) {
			AdBannerView adbanner = (AdBannerView) obj;
			adbanner.setOnAdClickListener(new FullAdClickForwarder(this), fullAd.mQuabevikBannerAd.getAdBox().getClickMode());
		}
	}
}
