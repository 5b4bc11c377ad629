/*
 * Keeps the browser's progress view and back and forward buttons in step with page loads. When a
 * page finishes, the progress view is hidden. Each button gets only its "1" asset image if
 * navigation that way is impossible, or both images through setBitmaps otherwise. URL loads are
 * passed first to the web view's extraClient when one is set.
 */
package com.quabevik.main;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xxx.util.AppUtils;

final class BrowserViewClient extends WebViewClient{
	
	private QuabevikBrowser browser;
	
	BrowserViewClient(QuabevikBrowser browser){
		this.browser = browser;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Errors while loading the asset images are swallowed, leaving the buttons as they were.
		try {
			browser.progressView.setVisibility(View.GONE);
			if (!browser.webView.canGoBack()) {
				browser.backButton.setImageBitmap(AppUtils.getAssetBitmap(browser,
						"quabevik_goback1.png"));
			} else {
				browser.backButton.setBitmaps(AppUtils.getAssetBitmap(browser, "quabevik_goback.png"), AppUtils
						.getAssetBitmap(browser, "quabevik_goback1.png"));
			}
			if (!browser.webView.canGoForward()) {
				browser.forwardButton.setImageBitmap(AppUtils.getAssetBitmap(browser, "quabevik_forward1.png"));
			} else {
				browser.forwardButton.setBitmaps(AppUtils.getAssetBitmap(browser, "quabevik_forward.png"), AppUtils.getAssetBitmap(browser, "quabevik_forward1.png"));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The extraClient's own return value is ignored. The load is taken over (true is returned)
		// whenever an extraClient exists; otherwise the web view loads the URL itself. Either way,
		// the progress view is shown.
		if(browser.webView.extraClient != null){
			browser.webView.extraClient.shouldOverrideUrlLoading(view, url);
		}
		browser.progressView.setVisibility(View.VISIBLE);
		return browser.webView.extraClient != null;
	}
}
