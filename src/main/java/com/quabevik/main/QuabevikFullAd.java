/*
 * Builds a hidden QuabevikBannerAd in full-screen mode and listens to it: a received ad is passed
 * as a view to two load callbacks, and failures and exposures are forwarded as messages to
 * FullAdHandler. show places the banner in a full-screen dialog and queues per-second tick
 * messages, which dismiss removes.
 */
package com.quabevik.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.xxx.util.LoadListener;

/**
 * 全屏广告：取广告位的第一个方案，加载后全屏展示 mIntval 秒后自动关闭
 */
public class QuabevikFullAd {

	// 展示秒数
	int mIntval = 5;

	boolean isOnDismissFullAd;

	boolean isOnReadyFullAd;

	boolean mOnReady;

	FullAdListener listener;

	// 1 - 已展示秒数(arg1)  3 - 已展示  4 - 失败(arg1)  5 - 记了曝光
	Handler hander;

	AdLog mLog;

	QuabevikBannerAd mQuabevikBannerAd;

	private Dialog mDialog;

	public QuabevikFullAd(Context context, String cid) {
		hander = new FullAdHandler(this);
		mLog = new AdLog("QuabevikFullAd");
		final LoadListener viewCallback = new FullAdViewCallback(this);
		final LoadListener loadCallback = new FullAdLoadCallback(this, context, System.currentTimeMillis(), true);
		mQuabevikBannerAd = new QuabevikBannerAd(context, cid);
		// Set right after construction; the queue reply is handled later on the main looper, where
		// onQueue reads this flag.
		mQuabevikBannerAd.isfullAd = true;
		mQuabevikBannerAd.setAdListener(new AdListener() {
			@Override
			public void onSwitchAd(QuabevikBannerAd ad) {
			}

			@Override
			public void onReceiveFailed(QuabevikBannerAd ad, int errorCode) {
				if (listener != null) {
					hander.obtainMessage(4, errorCode, 0).sendToTarget();
				}
			}

			@Override
			public void onReceiveAd(QuabevikBannerAd ad) {
				// 广告条在第 0 个
				View bannerView = ad.getChildAt(0);
				viewCallback.onLoaded(bannerView);
				loadCallback.onLoaded(bannerView);
			}

			@Override
			public void onReadyAd(QuabevikBannerAd ad) {
			}

			@Override
			public boolean onClickAd(String url) {
				return false;
			}

			@Override
			public void onAdsImpressed() {
				if (listener != null) {
					hander.sendEmptyMessage(5);
				}
			}
		});
	}

	public void setFullAdListener(FullAdListener listener) {
		this.listener = listener;
	}

	/**
	 * 展示加载好的广告，并每秒发一次已展示秒数
	 */
	boolean show(Context context, long startTime, Object loaded, boolean autoShow) {
		if (!(loaded instanceof View)) {
			return false;
		}
		mLog.debug("load time:" + (System.currentTimeMillis() - startTime));
		mDialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		mDialog.setContentView(mQuabevikBannerAd);
		if (autoShow) {
			mDialog.show();
			// Queues ticks with arg1 from 1 to mIntval + 1 at one-second steps, e.g. six ticks at
			// 1 s to 6 s for the default 5.
			for (int i = 1; i <= mIntval + 1; i++) {
				hander.sendMessageDelayed(hander.obtainMessage(1, i, 0), i * 1000L);
			}
		}
		return true;
	}

	public void dismiss() {
		// Drops ticks not yet delivered so none arrive after the dialog closes.
		hander.removeMessages(1);
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
