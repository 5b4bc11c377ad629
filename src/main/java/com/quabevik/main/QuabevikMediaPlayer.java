/*
 * Builds a black full-screen layout with a video view, a loading panel and a close button. It then
 * either signals MediaPlayerHandler at once with message 4 when the file is already cached, or
 * starts a download that reports to the same handler. The dir and file extras identify the cached
 * file in both cases.
 */
package com.quabevik.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.xxx.util.AppUtils;
import com.xxx.util.CacheManager;

import java.io.File;

/**
 * 全屏播放广告视频：已缓存的直接播，否则先下载并显示进度。
 * intent 带 url（视频地址）、dir（资源目录）、file（缓存文件名）
 */
public class QuabevikMediaPlayer extends Activity {

	int totalSize;

	TextView progressText;

	private LinearLayout loadingView;

	private VideoView videoView;

	private String dir;

	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised here because CacheManager.getInstance() is used below and in getCachedFile.
		CacheManager.init(this);
		String url = getIntent().getStringExtra("url");
		dir = getIntent().getStringExtra("dir");
		fileName = getIntent().getStringExtra("file");

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		// Full width, natural height, centred vertically on the black background.
		root.addView(videoView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
		loadingView = new LinearLayout(this);
		loadingView.setOrientation(LinearLayout.VERTICAL);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.addView(new ProgressBar(this));
		progressText = new TextView(this);
		progressText.setTextColor(Color.WHITE);
		loadingView.addView(progressText);
		root.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(new CloseClickListener(this));
		root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);

		Handler handler = new MediaPlayerHandler(this);
		// A cached file hides the loading panel and goes straight to the handler with message 4;
		// otherwise the panel stays up while the download runs.
		if (CacheManager.getInstance().isCached(dir, fileName)) {
			showLoading(false);
			handler.sendEmptyMessage(4);
		} else {
			showLoading(true);
			AppUtils.downloadVideo(url, dir, fileName, handler);
		}
	}

	void showLoading(boolean show) {
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void play(File file) {
		videoView.setVideoPath(file.getPath());
		videoView.start();
	}

	File getCachedFile() {
		// Built from the same dir and file name passed to isCached and downloadVideo.
		return new File(CacheManager.getInstance().getCachePath(dir, fileName));
	}
}
