/*
 * Handles a flip posted by BannerRotator.run with the current AdBannerView. It removes the oldest
 * view once three are held and appends the next solution's view via addBannerView. It then
 * animates showNext with a type and its negation for the in and out animations. Finally it
 * notifies listenerSwitch, records show-time logs by log mode and refreshes cached image URLs.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;

import com.xxx.image.BitmapCache;
import com.xxx.model.AdSolution;
import com.xxx.view.AdBannerView;

final class FlipMessageHandler extends Handler {
	
	private BannerRotator rotator;
	
	FlipMessageHandler(BannerRotator rotator){
		this.rotator = rotator;
	}
    
    public final void handleMessage(Message msg)
    {
        AdBannerView currentView;
        AdBannerView nextView;
        int duration;
        int pivotX;
        int pivotY;
        int rotateType;
        // Any failure is dropped silently, leaving the flipper as far as the steps got.
        try
        {
            currentView = (AdBannerView)msg.obj;
            currentView.setBannerAd(rotator.bannerAd);
            // The oldest view (index 0) is removed; its status -1 lets addBannerView reuse that
            // cached instance later.
            if(rotator.bannerAd.viewFlipper.getChildCount() >= 3)
            {
                AdBannerView removeView = (AdBannerView)rotator.bannerAd.viewFlipper.getChildAt(0);
                removeView.status = -1;
                rotator.bannerAd.viewFlipper.removeView(removeView);
            }
            AdSolution solution = rotator.nextBanner();
            nextView = null;
            if(solution != null)
            {
                // nextView is null when all cached copies are in use; the flip still runs, and
                // showNext moves to whatever view follows.
                nextView = rotator.addBannerView(solution);
                duration = currentView.getSolution().getAnimDuration();
                // Pivots are the center of the current solution's size; for example, 320 by 50
                // gives 160, 25.
                pivotX = currentView.getSolution().getWidth() / 2;
                pivotY = currentView.getSolution().getHeight() / 2;
                rotateType = currentView.getSolution().getAnimType();
                Animation animIn = BitmapCache.createAnimation(rotateType, duration, pivotX, pivotY);
                Animation animOut = BitmapCache.createAnimation(-rotateType, duration, pivotX, pivotY);
                rotator.bannerAd.viewFlipper.setInAnimation(animIn);
                rotator.bannerAd.viewFlipper.setOutAnimation(animOut);
                rotator.bannerAd.viewFlipper.showNext();
            }
            rotator.bannerAd.listenerSwitch(currentView.getSolution(), nextView == null ? null : nextView.getSolution());
            // Log mode 1 logs the outgoing view. Log mode 0 logs the incoming view, or the current
            // one when no new view was added.
            if(currentView != null && currentView.getSolution().getLogMode() == 1)
                rotator.bannerAd.putLogToShowTimeHashMap(currentView.getSolution());
            if(nextView != null)
            {
                if(nextView.getSolution().getLogMode() == 0)
                    rotator.bannerAd.putLogToShowTimeHashMap(nextView.getSolution());
            } else
            if(currentView.getSolution().getLogMode() == 0)
                rotator.bannerAd.putLogToShowTimeHashMap(currentView.getSolution());
            rotator.bannerAd.switchedImgUrlsCache(rotator.bannerQueue);
        }
        catch(Exception exception) { }
    }
}
