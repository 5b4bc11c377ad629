/*
 * Chrome client for the browser's web view whose own behavior is hiding the progress view when
 * page load progress reaches 100; console messages get the default handling.
 */
package com.quabevik.main;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient{
	
	private QuabevikBrowser browser;
	
	BrowserChromeClient(QuabevikBrowser browser){
		this.browser = browser;
	}
	
	@Override
	public void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress below 100 changes nothing here; BrowserViewClient shows the view again when a
		// URL load is intercepted.
		if (newProgress == 100) {
			browser.progressView.setVisibility(View.GONE);
		}
	}
}
