/*
 * Loads one typeface from the app assets once and applies it to text views.
 */
package com.calnelor.mrskin.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontDINFaceUtil {
    private Context ctx;
    private static FontDINFaceUtil fontFaceUtil;
    private Typeface fontFace;
    private Activity activity;

    public static FontDINFaceUtil get(Context ctx) {
        if (fontFaceUtil == null) {
            // Only the first call's context is used; later contexts are ignored because the
            // instance and its typeface are reused.
            fontFaceUtil = new FontDINFaceUtil(ctx);
        }
        return fontFaceUtil;
    }

    private FontDINFaceUtil(Context ctx) {
        this.ctx = ctx;
        fontFace = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/DINCond-Light.otf");
    }

    public void setFontFace(TextView view) {
        if (view != null) {
            view.setTypeface(fontFace);
        }
    }
}
