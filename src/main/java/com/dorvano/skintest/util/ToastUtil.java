/*
 * Shows a short toast only when the app's ApplicationInfo carries FLAG_DEBUGGABLE. The check runs
 * on the calling thread, while the toast itself is posted through runOnUiThread.
 */
package com.dorvano.skintest.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

/**
 * 调试提示：只在可调试的包里显示，可在任意线程调用
 */
public class ToastUtil {

	public static void showForDebugForUI(final Activity activity, final String msg) {
		if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
