/*
 * Builds one ad solution's banner by stacking one full-size child per ad unit: video, gif, text
 * link, or by default a remote image. Taps on the frame, the video or a text link all go through
 * click() with a single link. click() asks the host's AdClickListener first and may fall back to
 * the built-in browser. Loading is reported through the static finish handler at most once. That
 * happens at build time when there are no images; otherwise it happens when an image's bitmap
 * arrives or the video starts. The video's AdListener callbacks swap the loading view, the images
 * and the video in and out of view.
 */
package com.xxx.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikBrowser;
import com.quabevik.main.QuabevikVideoController;
import com.xxx.b.SpanConfig;
import com.xxx.model.AdSolution;
import com.xxx.model.AdUnit;
import com.xxx.model.VideoUnit;
import com.xxx.util.AppUtils;
import com.xxx.videoad.AdListener;
import com.xxx.videoad.AdVideoView;
import com.xxx.videoad.BitmapCallback;
import com.xxx.videoad.GifView;
import com.xxx.videoad.LinkClickListener;
import com.xxx.videoad.LinkTextBanner;
import com.xxx.videoad.RemoteImageView;

import java.util.ArrayList;

/**
 * 一个方案的广告条：按单元叠放图片、gif、视频和文字链，点击交给点击监听
 */
public class AdBannerView extends FrameLayout implements View.OnClickListener, LinkClickListener,
		BitmapCallback, AdListener {

	// 内容加载完成时通知，obj 为所属的广告位
	private static Handler finishHandler;

	// -1 - 未加入或已移出轮换  0 - 已加入
	public int status = -1;

	public boolean hasVideo;

	private AdSolution solution;

	private QuabevikBannerAd bannerAd;

	private AdClickListener clickListener;

	/**
	 * Only the value 1 turns on the browser fallback in click().
	 */
	private int clickMode;

	/**
	 * The first non-null link among the units, in unit order; it stays null if no unit has one.
	 */
	private String link;

	private AdVideoView videoView;

	/**
	 * Set only when the finish message is actually sent, so each banner reports at most once.
	 */
	private boolean finished;

	public AdBannerView(Context context, AdSolution solution, String cid, QuabevikBannerAd bannerAd) {
		super(context);
		this.solution = solution;
		this.bannerAd = bannerAd;
		// Every child loads its files from this one directory, which is derived from cid.
		String dir = AppUtils.resourceDirName(cid);
		boolean hasImage = false;
		for (AdUnit unit : (ArrayList<AdUnit>) solution.getUnits()) {
			if (link == null) {
				link = unit.getLink();
			}
			View view;
			switch (unit.getType()) {
			case AdUnit.TYPE_VIDEO:
				// Only one video view is kept; if the solution had two video units, the later one
				// would replace the field while both stay added.
				videoView = new AdVideoView(context, dir, ((VideoUnit) unit.getContent()).getConfig(), this);
				videoView.setOnClickListener(this);
				hasVideo = true;
				view = videoView;
				break;
			case AdUnit.TYPE_GIF:
				view = new GifView(context, dir, unit.getUrl(), unit.getFileName(), true);
				break;
			case AdUnit.TYPE_TEXT:
				LinkTextBanner text = new LinkTextBanner(context, (SpanConfig) unit.getContent());
				text.setClickListener(this);
				view = text;
				break;
			default:
				RemoteImageView image = new RemoteImageView(context, dir);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setBitmapCallback(this);
				image.loadImage(unit.getUrl(), unit.getFileName());
				hasImage = true;
				view = image;
				break;
			}
			// FrameLayout draws children in the order they were added, so later units cover
			// earlier ones.
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// 视频加载时显示 loading
		if (videoView != null && solution.loading != null && solution.loading.getParent() == null) {
			solution.loading.setVisibility(View.GONE);
			addView(solution.loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		setOnClickListener(this);
		// 没有图片要等时，建好即算加载完成
		if (!hasImage) {
			finished();
		}
	}

	/**
	 * Static and shared by every banner. finished() does nothing while this is null, and a banner
	 * with no images calls finished() only from its constructor and onVideoStart, so set the
	 * handler before building banners.
	 */
	public static void setFinishHandler(Handler handler) {
		finishHandler = handler;
	}

	public void setOnAdClickListener(AdClickListener listener, int clickMode) {
		this.clickListener = listener;
		this.clickMode = clickMode;
	}

	public void setBannerAd(QuabevikBannerAd bannerAd) {
		this.bannerAd = bannerAd;
	}

	public AdSolution getSolution() {
		return solution;
	}

	/**
	 * Returns null when the solution has no video unit.
	 */
	public QuabevikVideoController getVideoController() {
		return videoView;
	}

	private void finished() {
		if (!finished && finishHandler != null) {
			finished = true;
			// The message has what 0 and obj set to the bannerAd current at send time; a later
			// setBannerAd does not change it.
			finishHandler.obtainMessage(0, bannerAd).sendToTarget();
		}
	}

	private void click(String url) {
		// This short-circuits: with no listener, handled is false. A listener that returns true
		// stops the browser fallback.
		boolean handled = clickListener != null && clickListener.onAdClick(url);
		// 宿主没有处理、点击方式为 1 时用内置浏览器打开
		if (!handled && clickMode == 1 && !TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getContext(), QuabevikBrowser.class);
			intent.putExtra("url", url);
			if (!(getContext() instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			getContext().startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap opens the same link, whichever unit was tapped.
		click(link);
	}

	@Override
	public void onLinkClick(LinkTextBanner banner) {
		click(link);
	}

	@Override
	public void onSetBitmapCallback(Bitmap b) {
		// Any image's bitmap counts; only the first one gets through finished().
		finished();
	}

	@Override
	public void onLoadStart() {
		// The parent check makes sure only the banner that owns the shared loading view shows it.
		if (solution.loading != null && solution.loading.getParent() == this) {
			solution.loading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 视频开始播放后隐藏 loading 和垫底的图片
	 */
	@Override
	public void onVideoStart() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == solution.loading) {
				child.setVisibility(View.GONE);
			} else if (child instanceof RemoteImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		// A video start also counts as loaded. For a banner whose only units are videos, this is
		// the only later report.
		finished();
	}

	@Override
	public void onPlayComplete() {
		// 重播按钮由视频视图自己显示
	}

	/**
	 * 视频超时未播放：隐藏视频，恢复图片
	 */
	@Override
	public void onTimeout() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Gif and text children keep their visibility.
			if (child == videoView || child == solution.loading) {
				child.setVisibility(View.GONE);
			} else if (child instanceof RemoteImageView) {
				child.setVisibility(View.VISIBLE);
			}
		}
	}
}
