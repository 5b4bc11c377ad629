// Stand-in for the JPush push SDK (not served by any registry): no push service runs here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Key of a notification's extra data in the Bundle a push hands over. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
