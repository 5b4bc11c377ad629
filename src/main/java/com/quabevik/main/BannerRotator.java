/*
 * Times banner rotation on a thread started by the constructor. run wakes every 200 ms and counts
 * bannerAd.delayTime down. When it reaches zero, run posts the next solution to
 * BannerMessageHandler if the flipper is empty, or otherwise posts the current view to
 * FlipMessageHandler. Those handlers call addBannerView and nextBanner, so queue walking and view
 * creation happen there, not on this thread.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xxx.model.AdSolution;
import com.xxx.model.AdUnit;
import com.xxx.model.SolutionItem;
import com.xxx.model.SolutionQueue;
import com.xxx.model.VideoUnit;
import com.xxx.view.AdBannerView;
import com.xxx.videoad.AdVideoView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 轮换机，在后台线程中定时切换广告
 */
final class BannerRotator implements Runnable{
	private boolean running;
	private Thread rotatorThread;
	private int bannerIndex;
	/**
	 * Counts items that yielded no solution; once it reaches the item count it is reset and
	 * nextBanner returns null.
	 */
	private int failCount;
	private ArrayList skippedBanners;
	private boolean videoPaused;
	
	final QuabevikBannerAd bannerAd;
	private Handler switchHandler;
	private Handler flipHandler;
	
	SolutionQueue bannerQueue;
	
	/**
	 * Replaces bannerViewHash with an empty map, so views cached before this rotator are not
	 * reused, and starts the thread only after both handlers exist.
	 */
	public BannerRotator(QuabevikBannerAd banner, SolutionQueue queue)
    {
		bannerAd = banner;
        running = false;
        failCount = 0;
        skippedBanners = new ArrayList();
        switchHandler = new BannerMessageHandler(this);
        flipHandler = new FlipMessageHandler(this);
        bannerQueue = queue;
        bannerAd.bannerViewHash = new HashMap();
        running = true;
        rotatorThread = new Thread(this);
        rotatorThread.start();
    }

	// 取出或创建该方案的广告视图，需要加入轮换时返回该视图，否则返回 null
	final AdBannerView addBannerView(AdSolution solution) {
		if (solution == null) {
			return null;
		}
		// Only the first solution found with a VideoUnit gets the banner's mLoading object;
		// afterwards isFirstVideoOrHtml5 stays true and the scan is skipped.
		if (!bannerAd.isFirstVideoOrHtml5) {
			for (AdUnit unit : (ArrayList<AdUnit>) solution.getUnits()) {
				if (unit.getContent() instanceof VideoUnit) {
					solution.loading = bannerAd.mLoading;
					bannerAd.isFirstVideoOrHtml5 = true;
					break;
				}
			}
		}
		// Up to three views per solution are cached, under "id", "idcopy" and "copyid". A view
		// with negative status (set when FlipMessageHandler removes it) is reused, and a missing
		// key gets a new view. A view still in use moves the search on to the next key; with all
		// three in use, null is returned.
		AdBannerView bannerView = (AdBannerView) bannerAd.bannerViewHash.get("" + solution.getId());
		AdBannerView.setFinishHandler(bannerAd.mFinishHandler);
		boolean shouldAddView;
		if (bannerView != null) {
			if (bannerView.status < 0) {
				shouldAddView = true;
			} else {
				bannerView = (AdBannerView) bannerAd.bannerViewHash.get(solution.getId() + "copy");
				if (bannerView == null) {
					bannerView = new AdBannerView(bannerAd.mContext, solution, bannerAd.mCID, bannerAd);
					bannerView.setOnAdClickListener(bannerAd.bannerOnClickListener, bannerQueue.getClickMode());
					bannerAd.bannerViewHash.put(solution.getId() + "copy", bannerView);
					shouldAddView = true;
				} else if (bannerView.status < 0) {
					shouldAddView = true;
				} else {
					bannerView = (AdBannerView) bannerAd.bannerViewHash.get("copy" + solution.getId());
					if (bannerView == null) {
						bannerView = new AdBannerView(bannerAd.mContext, solution, bannerAd.mCID, bannerAd);
						bannerView.setOnAdClickListener(bannerAd.bannerOnClickListener, bannerQueue.getClickMode());
						bannerAd.bannerViewHash.put("copy" + solution.getId(), bannerView);
						shouldAddView = true;
					} else if (bannerView.status < 0) {
						shouldAddView = true;
					} else {
						shouldAddView = false;
					}
				}
			}
		} else {
			bannerView = new AdBannerView(bannerAd.mContext, solution, bannerAd.mCID, bannerAd);
			bannerView.setOnAdClickListener(bannerAd.bannerOnClickListener, bannerQueue.getClickMode());
			bannerAd.bannerViewHash.put("" + solution.getId(), bannerView);
			shouldAddView = true;
		}
		bannerView.setBannerAd(bannerAd);
		if (shouldAddView) {
			// Status 0 marks the view as in use, and appending puts it after the current view for
			// showNext. Each add counts an impression on the solution and on its item, then logs
			// the item.
			bannerView.status = 0;
			bannerAd.viewFlipper.addView(bannerView, bannerAd.viewFlipper.getChildCount());
			bannerView.getSolution().impressionCount++;
			SolutionItem sl = bannerView.getSolution().getItem();
			sl.impressionCount++;
			sl.totalImpressionCount++;
			bannerAd.solutionLog(sl);
			return bannerView;
		}
		return null;
	}
	
	/**
	 * Picks the solution to show next and sets curBannerCount to the chosen item's solution count,
	 * or to 1 for the default solution.
	 */
	final AdSolution nextBanner()
    {
        if(bannerQueue == null)
            return null;
        SolutionItem item = bannerQueue.getItem(bannerIndex);
        AdSolution s;
        if(item == null)
        {
            bannerIndex = 0;
            s = bannerQueue.getDefaultSolution();
            bannerAd.curBannerCount = 1;
        } else
        {
            // Skips unavailable items; reaching the end breaks with item still unavailable, so the
            // default solution is used. Example with three items, starting at index 1 with items 1
            // and 2 unavailable: the index wraps to 0, and the increment below leaves it at 1.
            for(; !item.isAvailable(); item = bannerQueue.getItem(bannerIndex))
            {
                bannerIndex++;
                if(bannerIndex >= bannerQueue.getItems().size())
                {
                    bannerIndex = 0;
                    break;
                }
            }

            if(item.isAvailable())
            {
                s = item.nextSolution(-1);
                item.advance();
            } else
            {
                s = bannerQueue.getDefaultSolution();
            }
            bannerIndex++;
            // An item without a solution is recorded and the walk recurses from the next index;
            // failCount bounds the recursion to one pass over the items, after which null is
            // returned.
            if(s == null)
            {
                skippedBanners.add(Integer.valueOf(item.getId()));
                failCount++;
                int len = bannerQueue.getItems().size();
                if(bannerIndex >= len)
                    bannerIndex = 0;
                if(failCount >= len)
                {
                    failCount = 0;
                    return null;
                }
                s = nextBanner();
            }
            
            bannerAd.curBannerCount = item.getSolutions().size();
        }
        return s;
    }
	
	public final void stop()
    {
        running = false;
        rotatorThread.interrupt();
    }

	public final void run() {
		while (running) {
			try {
				// While the app is in the background, only a 1 s sleep runs and delayTime is not
				// counted down, so rotation pauses.
				if (bannerAd.isApplicationBroughtToBackground()) {
					Thread.sleep(1000);
					continue;
				}

				// A GONE banner or an unready preload waits in 200 ms steps before the first
				// visible pass, but ends the thread once isInit has been set.
				if (bannerAd.getWindowVisibility() == android.view.View.GONE || (bannerAd.preload && !bannerAd.isReadyCallback)) {
					if (bannerAd.isInit) { // 保证可见的时候才结束该线程
						running = false;
					}
					bannerAd.sleep(200L);
					continue;
				}
				bannerAd.isInit = true;
				int percent = bannerAd.getVisiblilityPercents();
				if (bannerAd.mAdbox != null) {
					if (bannerAd.mAdbox.getImpressionPercent() < percent) {
						if (!bannerAd.isManualImpression) {
							bannerAd.canPV = true;
						}
					}					
				}
				
				if (bannerAd.viewFlipper != null && bannerAd.isCheckVideoShow) {
					AdBannerView frame = (AdBannerView) bannerAd.viewFlipper.getCurrentView();
					if (frame != null) {
						int count = frame.getChildCount();
						for (int i = 0; i < count; i++) {
							View view = frame.getChildAt(i);
							if (view instanceof AdVideoView) {
								AdVideoView videoView = (AdVideoView) view;
								if (videoView != null) {
									// Only the first AdVideoView child is handled. Below 25%
									// visibility it is paused and flagged to restart, above 25% it
									// restarts, and exactly 25% changes nothing.
									if (percent < 25) { // 停止播放
										if (!videoPaused) {
											videoView.pauseVideo();
											videoView.requestRestart();
											videoPaused = true;
										}										
									} else if (percent > 25) { // 开始播放
										if (videoPaused) {
											videoView.restartVideo();
											videoPaused = false;
										}
									}
									break;
								}
							}
						}
					}
				}

				if ((bannerAd.isShown() || bannerAd.canPV) && bannerAd.delayTime <= 0L && bannerAd.viewFlipper != null) {					
					View currentView = bannerAd.viewFlipper.getCurrentView();
					if(currentView == null)
                    {
                        AdSolution solution = nextBanner();
                        if(solution != null)
                        {
                            Message msg = new Message();
                            msg.obj = solution;
                            switchHandler.sendMessage(msg);
                            // If nextBanner returns null, delayTime stays at or below 0 and
                            // another attempt is made on the next 200 ms pass.
                            bannerAd.delayTime = solution.getShowSeconds() * 1000;
                        }
                    } else
                    {
                        long delayTime = ((AdBannerView)currentView).getSolution().getShowSeconds() * 1000;
                        // A show time of 0 or less falls back to 5000 ms; showSeconds 8 gives 8000
                        // ms, about 40 passes of 200 ms.
                        if(delayTime <= 0L)
                            delayTime = 5000L;
                        Message msg = new Message();
                        msg.obj = currentView;
                        flipHandler.sendMessage(msg);
                        bannerAd.delayTime = delayTime;
                    }
				}
				bannerAd.sleep(200L);
				bannerAd.delayTime -= 200L;
			} catch (Exception e) {
				e.printStackTrace();
				running = false;
			}
		}
	}
}
