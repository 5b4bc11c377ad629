/*
 * Shows the full ad when loading finishes, using the context, start time and autoShow flag
 * captured at construction. mOnReady lets only the first onLoaded call show the ad.
 */
package com.quabevik.main;

import android.content.Context;
import android.os.Message;

import com.xxx.util.LoadListener;

final class FullAdLoadCallback implements LoadListener {
	
	private QuabevikFullAd fullAd;
	private Context context;
	private long startTime;
	private boolean autoShow;
	
	FullAdLoadCallback(QuabevikFullAd fullAd, Context context, long startTime, boolean autoShow){
		this.fullAd = fullAd;
		this.context = context;
		this.startTime = startTime;
		this.autoShow = autoShow;
	}
	
	@Override
	public void onLoaded(Object object) {
		try {
			fullAd.mLog.debug("setLoadOverCallback:" + object);
			if (!fullAd.mOnReady) {
				fullAd.mOnReady = true;
				if (fullAd.show(context, startTime, object, autoShow)) {
					if (fullAd.listener != null) {
						Message msg = new Message();
						// What 3 is FullAdHandler's ready case, which reports readiness to the
						// listener once.
						msg.what = 3;
						fullAd.hander.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
