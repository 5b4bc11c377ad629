/*
 * Passes a full-screen ad click to the full ad's listener through onClickFullAd and returns its
 * result, or false when no listener is set.
 */
package com.quabevik.main;

import com.xxx.view.AdClickListener;

final class FullAdClickForwarder implements AdClickListener {

	private FullAdViewCallback viewCallback;
	
	FullAdClickForwarder(FullAdViewCallback viewCallback){
		this.viewCallback = viewCallback;
	}
	@Override
	public boolean onAdClick(String url) {
		if (viewCallback.fullAd.listener != null) {
			return viewCallback.fullAd.listener.onClickFullAd(url);
		}
		return false;
	}
}
