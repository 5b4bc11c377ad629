/*
 * Clips the image to a path with rounded top corners and square bottom corners, rebuilding the
 * path from the view's current size on every draw.
 */
package com.calnelor.mrskin.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只有上面两个角是圆角的图片（卡片封面）
 */
public class UpRoundImageView extends ImageView {
    private Path mPath = new Path();
    private RectF mRect = new RectF();

    public UpRoundImageView(Context context) {
        super(context);
    }

    public UpRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 5 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        // The eight radii are x/y pairs going clockwise from top-left, so only top-left and
        // top-right get radius r (5 dp scaled by density).
        mPath.addRoundRect(mRect, new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        // save and restore keep the clip limited to the image drawing and off anything drawn on
        // the canvas afterwards.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
