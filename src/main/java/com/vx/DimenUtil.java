/*
 * Converts dp and sp to whole pixels using the application's display metrics from AppContext.
 * Positive results are rounded with a floor of 1 pixel, and zero or negative results become 0.
 */
package com.vx;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.calnelor.mrskin.main.AppContext;

public class DimenUtil {

    /**
     * At density 1.5, 10 dp gives 15 px, 0.2 dp gives 0.3 px, which rounds to 0 and is raised to
     * 1, and -2 dp gives 0.
     */
    public static int dp2px(float dp) {
        DisplayMetrics dm = AppContext.getInstance().getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
        // Positive values never round down to zero pixels
        int realPx;
        if (px > 0) {
            realPx = Math.round(px);
            if (realPx == 0) {
                realPx = 1;
            }
        } else {
            realPx = 0;
        }

        return realPx;
    }

    /**
     * Also applies the user's font scale through the display metrics, and clamps results the same
     * way as dp2px.
     */
    public static int sp2px(float sp) {
        DisplayMetrics dm = AppContext.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
        // Positive values never round down to zero pixels
        int realPx;
        if (px > 0) {
            realPx = Math.round(px);
            if (realPx == 0) {
                realPx = 1;
            }
        } else {
            realPx = 0;
        }

        return realPx;
    }
}
