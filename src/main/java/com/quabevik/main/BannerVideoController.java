/*
 * Lets the banner ad control video by delegating each call to the controller of one AdBannerView,
 * which init binds only if that view has video. Until a bind succeeds, every call does nothing.
 * removeVideo also uses the bound view to swap its video back for its images.
 */
package com.quabevik.main;

import android.view.View;

import com.xxx.view.AdBannerView;
import com.xxx.videoad.AdVideoView;
import com.xxx.videoad.RemoteImageView;

final class BannerVideoController implements QuabevikVideoController {
	private QuabevikBannerAd bannerAd;
	private QuabevikVideoController videoController;
	private AdBannerView boundBannerView;
	
	BannerVideoController(QuabevikBannerAd bannerAd) {
		this.bannerAd = bannerAd;
	}	

	// 获取是否能获取到视频控制器
	@Override
	public boolean init() {
		// Binds only once: a second call returns false while a controller is held. A missing or
		// non-video child also gives false, as does a child of another type, whose cast error is
		// printed.
		boolean retValue = false;
		if (null != videoController) {
			return false;
		}
		try {			
			AdBannerView adBannerView = null;
			// Full ads hold the banner view as the ad's first child; other banners use the
			// flipper's visible view.
			if (this.bannerAd.isfullAd) {
				adBannerView = (AdBannerView) this.bannerAd.getChildAt(0);
			} else {
				adBannerView = (AdBannerView) this.bannerAd.viewFlipper.getCurrentView();
			}
			if (adBannerView != null && adBannerView.hasVideo) {
				this.videoController = adBannerView.getVideoController();
				this.boundBannerView = adBannerView;
				retValue = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

	@Override
	public boolean isControlAvailable() {
		return videoController != null;
	}

	@Override
	public void muteAudio() {
		if (videoController != null) {
			videoController.muteAudio();
		}
	}

	@Override
	public void pauseVideo() {
		if (videoController != null) {
			videoController.pauseVideo();
		}
	}

	@Override
	public void removeVideo() {
		if (videoController != null) {
			videoController.removeVideo();
			// Uses the banner that init bound.
			AdBannerView adBannerView = this.boundBannerView;
			for (int i = 0; i < adBannerView.getChildCount(); i++) { // 暂停并隐藏视频，恢复显示被隐藏的图片
				View view = adBannerView.getChildAt(i);
				// Children are scanned in order. Hidden RemoteImageView children before the first
				// AdVideoView are made visible; that video is then paused and made INVISIBLE and
				// the scan stops, so later children are left as they are.
				if (view instanceof AdVideoView) {
					((AdVideoView) view).pauseVideo();
					view.setVisibility(View.INVISIBLE);
					break;
				} else if (view instanceof RemoteImageView) {
					if (view.getVisibility() == View.INVISIBLE) {
						view.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void restartVideo() {
		if (videoController != null) {
			videoController.restartVideo();
		}
	}

	@Override
	public void resumeVideo() {
		if (videoController != null) {
			videoController.resumeVideo();
		}
	}

	@Override
	public void setVolume(int percent) {
		if (videoController != null) {
			videoController.setVolume(percent);
		}
	}

	@Override
	public void unmuteAudio() {
		if (videoController != null) {
			videoController.unmuteAudio();
		}
	}
}
