/*
 * Hosts a full-screen WebView page opened from the url extra, with a bottom bar of back, forward,
 * open-in-browser and close buttons. onCreate builds the whole layout in code, attaches the
 * clients to the web view and loads the page last, once the views exist. onClick drives navigation
 * from the bar, and onDestroy releases the web view.
 */
package com.quabevik.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.xxx.util.AppUtils;

/**
 * 广告内置浏览器：打开 intent 里的 url，底栏有后退、前进、用外部浏览器打开和关闭
 */
public class QuabevikBrowser extends Activity implements View.OnClickListener {

	View progressView;

	BrowserWebView webView;

	StateImageView backButton;

	StateImageView forwardButton;

	String url;

	private Button openButton;

	private Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");

		webView = new BrowserWebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BrowserViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		// 页面里的链接仍在本页打开
		webView.extraClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				url = link;
				view.loadUrl(link);
				return true;
			}
		};
		progressView = new ProgressBar(this);

		FrameLayout content = new FrameLayout(this);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the progress bar sits centred over the web
		// view.
		content.addView(webView, new FrameLayout.LayoutParams(-1, -1));
		content.addView(progressView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

		int size = AppUtils.dpToPx(this, 44);
		LinearLayout bar = new LinearLayout(this);
		backButton = new StateImageView(this);
		backButton.setImageBitmap(AppUtils.getAssetBitmap(this, "quabevik_goback1.png"));
		forwardButton = new StateImageView(this);
		forwardButton.setImageBitmap(AppUtils.getAssetBitmap(this, "quabevik_forward1.png"));
		openButton = new Button(this);
		openButton.setText("浏览器打开");
		closeButton = new Button(this);
		closeButton.setText("关闭");
		for (View v : new View[] { backButton, forwardButton, openButton, closeButton }) {
			v.setOnClickListener(this);
			// Zero width with weight 1 gives the four bar items equal widths, each 44 dp tall.
			bar.addView(v, new LinearLayout.LayoutParams(0, size, 1));
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1 lets the page take all height left over by the 44 dp bar.
		root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
		root.addView(bar, new LinearLayout.LayoutParams(-1, size));
		setContentView(root);

		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Back and forward do nothing when there is no history in that direction.
		if (v == backButton && webView.canGoBack()) {
			webView.goBack();
		} else if (v == forwardButton && webView.canGoForward()) {
			webView.goForward();
		} else if (v == openButton) {
			OpenUrlDialogListener listener = new OpenUrlDialogListener(this);
			new AlertDialog.Builder(this).setMessage("用浏览器打开该页面？")
					.setPositiveButton("确定", listener).setNegativeButton("取消", listener).show();
		} else if (v == closeButton) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView's internal resources when the screen closes.
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * 带附加 WebViewClient 的 WebView：附加的 client 先得知要打开的链接
	 */
	static class BrowserWebView extends WebView {

		WebViewClient extraClient;

		BrowserWebView(Context context) {
			super(context);
		}
	}

	/**
	 * 可设置常态和按下两张图的按钮
	 */
	static class StateImageView extends ImageView {

		StateImageView(Context context) {
			super(context);
			setScaleType(ScaleType.CENTER_INSIDE);
		}

		void setBitmaps(Bitmap normal, Bitmap pressed) {
			StateListDrawable s = new StateListDrawable();
			// StateListDrawable uses the first matching entry, so the pressed state must come
			// before the empty catch-all set, which matches every state.
			s.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(getResources(), pressed));
			s.addState(new int[0], new BitmapDrawable(getResources(), normal));
			setImageDrawable(s);
		}
	}
}
