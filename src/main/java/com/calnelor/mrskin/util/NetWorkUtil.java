/*
 * Reports whether the device has a usable network, and lets callers without a Context show the
 * offline toast through the application context.
 */
package com.calnelor.mrskin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;

public class NetWorkUtil {
    /**
     * A null context, no active network, or an active network that is not available all give
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            return (netInfo != null && netInfo.isAvailable());
        }
        return false;
    }

    /**
     * Returns true when online; otherwise it shows the offline toast and returns false, so callers
     * can gate an action with one check.
     */
    public static boolean showNoIntentTaost() {
        Context context = MrSkinApplication.getApplication();
        if (NetWorkUtil.isNetworkAvailable(context)) {
            return true;
        } else {
            Toast.makeText(MrSkinApplication.getApplication(), R.string.intent_no, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

}
