/*
 * Dispatches full ad events by msg.what: countdown ticks, ready, failure and impression, each
 * going to the full ad or to its listener.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

/**
 * 消息事件处理
 */
final class FullAdHandler extends Handler {
	
	private QuabevikFullAd fullAd;
	
	FullAdHandler(QuabevikFullAd fullAd){
		this.fullAd = fullAd;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 进度条倒计时
			int t = msg.arg1;

			String message = fullAd.mIntval + "," + t;
			// A tick dismisses the ad once arg1 passes mIntval, and isOnDismissFullAd keeps
			// dismiss to one call; mIntval 5 dismisses on tick 6.
			if (t > fullAd.mIntval && !fullAd.isOnDismissFullAd) {
				fullAd.isOnDismissFullAd = true;
				fullAd.dismiss();
			}
			break;

		case 3:
			// isOnReadyFullAd keeps onReadyFullAd to one call.
			if (fullAd.listener != null && !fullAd.isOnReadyFullAd) {
				fullAd.isOnReadyFullAd = true;
				fullAd.listener.onReadyFullAd(201);
			}
			break;

		case 4: // 请求失败
			fullAd.listener.onFailedFullAd(msg.arg1);
			break;

		case 5:
			fullAd.listener.onAdsImpressed();
			break;
		}
		super.handleMessage(msg);
	}
}
