/*
 * Loads two typefaces from the app assets once into a shared instance, then applies them to single
 * text views or recursively to every text view in a layout.
 */
package com.calnelor.mrskin.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontFaceUtil {
    private Context ctx;
    private static FontFaceUtil fontFaceUtil;
    public Typeface fontFace;
    public Typeface fontDinFace;
    private Activity activity;

    /**
     * The context passed on the first call loads both fonts; later calls return the same instance
     * and ignore their argument.
     */
    public static FontFaceUtil get(Context ctx) {
        if (fontFaceUtil == null) {
            fontFaceUtil = new FontFaceUtil(ctx);
        }
        return fontFaceUtil;
    }

    private FontFaceUtil(Context ctx) {
        this.ctx = ctx;
        fontFace = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/FZLTXHK.TTF");
        fontDinFace= Typeface.createFromAsset(ctx.getAssets(),
                "fonts/DINCond-Light.otf");
    }

    public void setFontDinFace(TextView view) {
        if (view != null) {
            view.setTypeface(fontDinFace);
        }
    }

    public void setFontFace(TextView view) {
        if (view != null) {
            view.setTypeface(fontFace);
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void setGroupTextFont(ViewGroup group) {
        // Any exception during the walk is caught and ignored, so views already updated keep their
        // new font.
        try {
            int size = group.getChildCount();
            // Subclasses such as Button also match and get the font and size 18 in scaled pixels;
            // nested groups are handled by recursion.
            for (int i = 0; i < size; i++) {
                View view = group.getChildAt(i);
                if (view instanceof TextView) {
                    TextView mTextView = (TextView) view;
                    setFontFace(mTextView);
                    mTextView.setTextSize(18);
                } else if (view instanceof ViewGroup) {
                    setGroupTextFont((ViewGroup) view);
                }
            }
        }catch (Exception e){
        }
    }
}
