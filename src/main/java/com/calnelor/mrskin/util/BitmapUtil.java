/*
 * Makes a rounded-corner copy of a bitmap. It draws a rounded rectangle as a mask and then paints
 * the source through it.
 */
package com.calnelor.mrskin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片圆角
 */
public class BitmapUtil {

    private static final float ROUND_DP = 8;

    /**
     * 返回圆角的副本，圆角半径 8dp
     */
    public static Bitmap toRoundCorner(Context context, Bitmap bitmap) {
        // The radius is 8dp in pixels, so at density 2.0 it is 16px.
        float roundPx = ROUND_DP * context.getResources().getDisplayMetrics().density;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the corners of
        // the ARGB_8888 output stay transparent. The input bitmap is left unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
