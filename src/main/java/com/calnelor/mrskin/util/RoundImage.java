/*
 * An ImageView that clips its drawing to the largest circle centred in its bounds.
 */
package com.calnelor.mrskin.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按控件大小裁成圆，Glide设进来的任何图片都可以
 */
public class RoundImage extends ImageView {
    private Path mPath = new Path();

    public RoundImage(Context context) {
        super(context);
    }

    public RoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // The radius is half the shorter side. A 100x60 view gets a 30px circle centred at (50,
        // 30), which cuts off the left and right edges.
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        // save and restore keep the clip limited to this draw pass.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
