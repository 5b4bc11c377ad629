/*
 * Requests an ad slot's solution queue on a background thread and hands it to the UI thread
 * through mHandler. From there it either rotates solutions in viewFlipper through a BannerRotator
 * or, for full-screen use, shows the first solution as one AdBannerView at child index 0. The
 * first queue also starts cache cleanup and, if the server sets a refresh interval, a timer that
 * repeats the request. Every solution's images and gifs are downloaded into the slot's folder in
 * the background, and exposures are appended to a shared log file when canPV allows.
 */
package com.quabevik.main;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.xxx.image.BitmapCache;
import com.xxx.model.AdSolution;
import com.xxx.model.AdUnit;
import com.xxx.model.SolutionItem;
import com.xxx.model.SolutionQueue;
import com.xxx.util.AppUtils;
import com.xxx.util.CacheManager;
import com.xxx.view.AdBannerView;
import com.xxx.view.AdClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 广告条：向广告服务请求广告位的方案队列，在 ViewFlipper 里轮换展示，计曝光并发送日志。
 * 回调都在 UI 线程，且在构造之后才到达。
 */
public class QuabevikBannerAd extends FrameLayout {

	// 请求或解析失败
	private static final int ERROR_NETWORK = -1;

	// 该广告位没有广告
	private static final int ERROR_NO_AD = 1;

	// 已发送日志的次数
	public static int TestLogSendCount = 0;

	private static Typeface typeFace;

	AdListener listener;

	// 0 - 刷新  1 - 收到方案队列  2 - 请求失败
	Handler mHandler;

	// 广告条内容加载完成，obj 为广告位
	Handler mFinishHandler;

	HashMap bannerViewHash = new HashMap();

	ViewFlipper viewFlipper;

	Context mContext;

	String mCID;

	AdClickListener bannerOnClickListener;

	// 视频加载时的 loading 视图
	View mLoading;

	int curBannerCount;

	long delayTime;

	boolean isFirstVideoOrHtml5;

	boolean isFirstPutBanner;

	boolean isInit;

	// 先缓存图片，加载完成后才开始展示
	boolean preload;

	boolean isReadyCallback;

	/**
	 * Exposure logging stays off until impression() is called or a full-screen ad arrives;
	 * putLogToShowTimeHashMap checks it.
	 */
	boolean canPV;

	boolean isManualImpression;

	boolean isCheckVideoShow = true;

	boolean isfullAd;

	SolutionQueue mAdbox;

	private int mSexType;

	private byte mType;

	private BannerRotator mRotator;

	/**
	 * Written by the download thread and read on the UI thread, hence volatile; true while a
	 * download pass is running.
	 */
	private volatile boolean mCaching;

	/**
	 * Every constructor funnels into init, which starts the first request at once; defaults are
	 * zero size and sex type, no preload and type 0.
	 */
	public QuabevikBannerAd(Context context, String cid) {
		super(context);
		init(context, cid, 0, 0, 0, false, (byte) 0);
	}

	public QuabevikBannerAd(Context context, String cid, byte type) {
		super(context);
		init(context, cid, 0, 0, 0, false, type);
	}

	public QuabevikBannerAd(Context context, String cid, int width) {
		super(context);
		init(context, cid, width, 0, 0, false, (byte) 0);
	}

	public QuabevikBannerAd(Context context, String cid, int width, int height) {
		super(context);
		init(context, cid, width, height, 0, false, (byte) 0);
	}

	public QuabevikBannerAd(Context context, String cid, int width, int height, int sexType) {
		super(context);
		init(context, cid, width, height, sexType, false, (byte) 0);
	}

	public QuabevikBannerAd(Context context, String cid, int width, int height, boolean preload, int sexType) {
		super(context);
		init(context, cid, width, height, sexType, preload, (byte) 0);
	}

	public QuabevikBannerAd(Context context, String cid, int width, int height, boolean preload) {
		super(context);
		init(context, cid, width, height, 0, preload, (byte) 0);
	}

	public QuabevikBannerAd(Context context, String cid, int width, int height, int sexType, boolean preload) {
		super(context);
		init(context, cid, width, height, sexType, preload, (byte) 0);
	}

	/**
	 * 宽高不大于 0 时分别占满父布局、随内容
	 */
	private void init(Context context, String cid, int width, int height, int sexType, boolean preload, byte type) {
		mContext = context;
		mCID = cid;
		mSexType = sexType;
		mType = type;
		this.preload = preload;
		// Initialised here because onQueue, sendLog and the caching thread all use
		// CacheManager.getInstance().
		CacheManager.init(context);
		setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT,
				height > 0 ? height : LayoutParams.WRAP_CONTENT));
		viewFlipper = new ViewFlipper(context);
		addView(viewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mLoading = new ProgressBar(context);
		bannerOnClickListener = new BannerClickForwarder(this);
		// Bound to the main looper, so results posted from the request thread run on the UI
		// thread; when the banner is built on the UI thread they run only after the constructor
		// returns, so a listener or isfullAd set right after construction is seen.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					load();
				} else if (msg.what == 1) {
					onQueue((SolutionQueue) msg.obj);
				} else if (mAdbox == null && listener != null) {
					// 刷新失败时保留原来的广告
					listener.onReceiveFailed(QuabevikBannerAd.this, msg.arg1);
				}
			}
		};
		// Receives ready messages from the caching thread when preload is set, and is handed to
		// AdBannerView.setFinishHandler for full-screen ads; ready() keeps onReadyAd to one call
		// per banner.
		mFinishHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				((QuabevikBannerAd) msg.obj).ready();
			}
		};
		load();
	}

	public static Typeface getTypeFace() {
		return typeFace;
	}

	public static void setTypeFace(Typeface face) {
		typeFace = face;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public String getCid() {
		return mCID;
	}

	public QuabevikVideoController getQuabevikVideoController() {
		return new BannerVideoController(this);
	}

	SolutionQueue getAdBox() {
		return mAdbox;
	}

	/**
	 * 宿主报告广告已进入视野：此后由宿主计曝光，当前方案记一次
	 */
	public void impression() {
		isManualImpression = true;
		canPV = true;
		// Logs the solution on screen right now; later showings log through
		// putLogToShowTimeHashMap because canPV is now true.
		View current = viewFlipper.getCurrentView();
		if (current instanceof AdBannerView) {
			sendLog(((AdBannerView) current).getSolution());
		}
	}

	/**
	 * 后台请求广告位的方案队列，结果发给 mHandler
	 */
	private void load() {
		final String url = QuabevikManager.getServer(mContext) + "ad/solution?";
		final HashMap params = BitmapCache.buildCommonParams(mContext);
		params.put("pid", QuabevikManager.getPublishID());
		params.put("cid", mCID);
		params.put("sex", "" + mSexType);
		params.put("type", "" + mType);
		new Thread() {
			@Override
			public void run() {
				// Becomes arg1 of the failure message: -1 when the request or reading the reply
				// fails before a code is read, the server's code when non-zero, ERROR_NO_AD when
				// the code is 0 but no items came back.
				int code = ERROR_NETWORK;
				try {
					JSONObject reply = new JSONObject(BitmapCache.postRequest(url + BitmapCache.buildQueryString(params), ""));
					code = reply.getInt("code");
					if (code == 0) {
						SolutionQueue queue = SolutionQueue.parse(reply.getJSONObject("data"));
						code = ERROR_NO_AD;
						if (!queue.getItems().isEmpty()) {
							mHandler.obtainMessage(1, queue).sendToTarget();
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.obtainMessage(2, code, 0).sendToTarget();
			}
		}.start();
	}

	private void onQueue(SolutionQueue queue) {
		// Captured before mAdbox is replaced: true only for the first successful queue, which
		// alone starts cleanup, the refresh timer and onReceiveAd.
		boolean first = mAdbox == null;
		mAdbox = queue;
		// 累计展示次数从 solutionlog 恢复
		for (SolutionItem item : queue.getItems()) {
			// Restores each item's running total from the text solutionLog stored under the same
			// folder and key.
			item.totalImpressionCount = (int) AppUtils.parseLong(CacheManager.getInstance().read(
					AppUtils.resourceDirName(mCID), "solutionlog_" + item.getId()));
		}
		// On refresh the old rotator is stopped and its views removed before a new one is built,
		// so two rotators never fill the same flipper.
		if (mRotator != null) {
			mRotator.stop();
			viewFlipper.removeAllViews();
			delayTime = 0;
		}
		if (isfullAd) {
			// 全屏广告不轮换，广告条放在第 0 个
			AdBannerView.setFinishHandler(mFinishHandler);
			AdBannerView bannerView = new AdBannerView(mContext, firstSolution(queue), mCID, this);
			bannerView.setOnAdClickListener(bannerOnClickListener, queue.getClickMode());
			// Index 0 is where QuabevikFullAd's onReceiveAd reads it with getChildAt(0), which is
			// why onReceiveAd is called only after this add.
			addView(bannerView, 0);
			// 全屏广告收到即展示，且占满屏幕
			canPV = true;
			putLogToShowTimeHashMap(bannerView.getSolution());
		} else {
			mRotator = new BannerRotator(this, queue);
		}
		if (first) {
			new CacheCleanupTask(this).execute();
			if (queue.refreshSeconds > 0) {
				// Multiplying by 1000L keeps the product in long; e.g. 30 seconds gives a first
				// refresh after 30000 ms and then one every 30000 ms, on a daemon timer thread.
				long period = queue.refreshSeconds * 1000L;
				new Timer(true).schedule(new BannerRefreshTask(this), period, period);
			}
			if (listener != null) {
				listener.onReceiveAd(this);
			}
		}
		// Runs for every queue, refreshes included, but does nothing while an earlier download
		// pass is still running.
		switchedImgUrlsCache(queue);
	}

	/**
	 * Picks the first item whose isAvailable is true and asks it for a solution with -1; if none
	 * is available the queue's default solution is used.
	 */
	private AdSolution firstSolution(SolutionQueue queue) {
		for (SolutionItem item : queue.getItems()) {
			if (item.isAvailable()) {
				return item.nextSolution(-1);
			}
		}
		return queue.getDefaultSolution();
	}

	private void ready() {
		if (!isReadyCallback) {
			isReadyCallback = true;
			if (listener != null) {
				listener.onReadyAd(this);
			}
		}
	}

	boolean isApplicationBroughtToBackground() {
		try {
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// Compares the package of the most recent task's top activity with this app's; no task
			// info or any exception counts as foreground.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
					&& !tasks.get(0).topActivity.getPackageName().equals(mContext.getPackageName());
		} catch (Exception e) {
			return false;
		}
	}

	// 广告条在屏幕上可见部分的百分比
	int getVisiblilityPercents() {
		Rect rect = new Rect();
		int area = getWidth() * getHeight();
		if (area <= 0 || !getGlobalVisibleRect(rect)) {
			return 0;
		}
		// E.g. a 300x100 banner with a visible rect of 300x50 gives 15000 * 100 / 30000 = 50; an
		// unlaid-out view (area 0) or one fully off screen gives 0.
		return rect.width() * rect.height() * 100 / area;
	}

	void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	void listenerSwitch(AdSolution current, AdSolution next) {
		if (listener != null) {
			listener.onSwitchAd(this);
		}
	}

	// 方案展示了：可计曝光时记日志
	void putLogToShowTimeHashMap(AdSolution solution) {
		if (canPV) {
			sendLog(solution);
		}
	}

	/**
	 * 日志先存到 serverlog/log（{"logs":[...]}），再整份发送，发送成功后清除
	 */
	private void sendLog(AdSolution solution) {
		// Without a queue or a log URL nothing is stored, and onAdsImpressed is not called either.
		if (mAdbox == null || TextUtils.isEmpty(mAdbox.logUrl)) {
			return;
		}
		try {
			JSONObject log;
			try {
				log = new JSONObject(CacheManager.getInstance().read("serverlog", "log"));
			} catch (Exception e) {
				log = new JSONObject();
			}
			JSONArray logs = log.optJSONArray("logs");
			if (logs == null) {
				logs = new JSONArray();
				log.put("logs", logs);
			}
			JSONObject entry = new JSONObject();
			entry.put("cid", mCID);
			entry.put("solution_id", solution.getId());
			entry.put("time", System.currentTimeMillis());
			logs.put(entry);
			CacheManager.getInstance().write("serverlog", "log", log.toString());
			new LogSendTask(this, 1).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached even when storing the entry threw, so the listener hears of every exposure that
		// passed the early return.
		if (listener != null) {
			listener.onAdsImpressed();
		}
	}

	/**
	 * 在后台把方案里还没缓存的图片和 gif 下载到广告位的资源目录；预加载时完成后即可展示
	 */
	void switchedImgUrlsCache(final SolutionQueue queue) {
		if (mCaching) {
			return;
		}
		mCaching = true;
		final File folder = new File(CacheManager.getInstance().getRootDir(), AppUtils.resourceDirName(mCID));
		new Thread() {
			@Override
			public void run() {
				folder.mkdirs();
				// Collects every solution of every item plus the default one, so resources for
				// later rotations are fetched too.
				ArrayList<AdSolution> solutions = new ArrayList<AdSolution>();
				for (SolutionItem item : queue.getItems()) {
					solutions.addAll(item.getSolutions());
				}
				if (queue.getDefaultSolution() != null) {
					solutions.add(queue.getDefaultSolution());
				}
				for (AdSolution solution : solutions) {
					for (AdUnit unit : (ArrayList<AdUnit>) solution.getUnits()) {
						// 图片按文件名的摘要存，与 CacheManager.loadBitmap 一致；gif 按文件名存
						String name = unit.getType() == AdUnit.TYPE_IMAGE ? CacheManager.hashKey(unit.getFileName())
								: unit.getType() == AdUnit.TYPE_GIF ? unit.getFileName() : null;
						// Files already in the folder are not downloaded again; units that are
						// neither image nor gif get a null name and are skipped.
						if (name != null && !new File(folder, name).exists()) {
							BitmapCache.downloadFile(unit.getUrl(), folder.getPath(), name, null);
						}
					}
				}
				mCaching = false;
				if (preload) {
					mFinishHandler.obtainMessage(0, QuabevikBannerAd.this).sendToTarget();
				}
			}
		}.start();
	}

	// 记下方案项的累计展示次数
	void solutionLog(SolutionItem item) {
		// Written under the same folder and key that onQueue reads back, so counts carry over to
		// each new queue.
		CacheManager.getInstance().write(AppUtils.resourceDirName(mCID), "solutionlog_" + item.getId(),
				"" + item.totalImpressionCount);
	}
}
