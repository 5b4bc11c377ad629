/*
 * Puts a solution posted by the rotator thread into the banner flipper. It adds the solution's
 * view and may queue a second banner straight away. It then records show-time logging and
 * refreshes the cached image URLs for the queue.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.xxx.model.AdSolution;

final class BannerMessageHandler extends Handler {
	
	private BannerRotator rotator;
	
	BannerMessageHandler(BannerRotator rotator){
		this.rotator = rotator;
	}
    
    public final void handleMessage(Message msg)
    {
        try
        {
            AdSolution solution = (AdSolution)msg.obj;
            rotator.addBannerView(solution);
            // A second banner is appended when the current item has more than one solution or its
            // rotate mode is not 1, so the flipper already holds a following view before the first
            // flip.
            if((rotator.bannerAd.curBannerCount > 1) || (solution.getItem().getRotateMode() != 1))
            {
            	AdSolution secondSolution = rotator.nextBanner();
            	rotator.addBannerView(secondSolution);
            	rotator.bannerAd.listenerSwitch(solution, null);
            }
            
            if(solution.getLogMode() == 0)
            {
                rotator.bannerAd.isFirstPutBanner = true;
                rotator.bannerAd.putLogToShowTimeHashMap(solution);
            }
            rotator.bannerAd.switchedImgUrlsCache(rotator.bannerQueue);
        }
        catch(Exception e)
        {
            // Failures are only printed, so one bad message does not stop the handler from taking
            // later ones.
            e.printStackTrace();
        }
    }
}
