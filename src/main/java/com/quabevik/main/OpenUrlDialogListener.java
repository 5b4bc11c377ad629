/*
 * Opens the browser's url in another app with an ACTION_VIEW intent when the first dialog button
 * is pressed; other buttons do nothing.
 */
package com.quabevik.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlDialogListener implements android.content.DialogInterface.OnClickListener{
	
	private QuabevikBrowser browser;
	
	OpenUrlDialogListener(QuabevikBrowser browser){
		this.browser = browser;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON1:
			// A parse failure or a URI that no activity handles throws inside the try, and the
			// click then has no effect.
			try {
				Uri uri = Uri.parse(browser.url);  
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				browser.startActivity(intent);
			} catch (Exception e) {
				e.getMessage();
			}
			break;

		case DialogInterface.BUTTON2:
			break;

		default:
			break;
		}
	}
}
