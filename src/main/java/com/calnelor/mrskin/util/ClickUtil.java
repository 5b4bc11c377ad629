/*
 * Throttles clicks through one process-wide timestamp shared by all callers.
 */
package com.calnelor.mrskin.util;

import android.util.Log;

/**
 * 点击累次判断
 */

public class ClickUtil {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A rejected click leaves lastClickTime unchanged, so the 500 ms window runs from the last
        // accepted click.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void test(){
        if (!ClickUtil.isFastClick()) {
            Log.i("ClickUtil-test","点击一下");
        }
    }
}
