/*
 * Reuses one static Toast, so a rapid series of messages replaces the visible text instead of
 * queueing separate toasts.
 */
package com.calnelor.mrskin.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast = null;
	public static void showTextToast(Context mContext,String msg) {
		// The first caller's context creates the Toast and is held statically; later contexts are
		// ignored.
		if (toast == null) {
			toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		}else {
			toast.setText(msg);
		}
		toast.show();
	}
}
