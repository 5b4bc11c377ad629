/*
 * Timer task that sends an empty message with what 0 to the banner ad's mHandler on each run.
 */
package com.quabevik.main;

import java.util.TimerTask;

final class BannerRefreshTask extends TimerTask {
	
	private QuabevikBannerAd bannerAd;
	
	BannerRefreshTask(QuabevikBannerAd bannerAd){
		this.bannerAd = bannerAd;
	}
	
	@Override
	public void run() {
		bannerAd.mHandler.sendEmptyMessage(0);
	}
}
