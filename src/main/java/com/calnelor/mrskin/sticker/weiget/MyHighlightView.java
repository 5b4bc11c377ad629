/*
 * Model and painter for one sticker on the overlay, placed by a center point, scale and rotation.
 * It is not an Android View: the overlay keeps a list of these, calls draw from its own onDraw and
 * routes touches by what getHit returns. A single matrix built from center, scale and rotation
 * serves drawing, corner positions and hit tests. moveBy and growTo change those values as the
 * overlay feeds drags, and selection plus anchor visibility decide whether the frame and the
 * delete and grow anchors are drawn and can be hit.
 */
package com.calnelor.mrskin.sticker.weiget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 图片上的一个贴纸：以中心点、缩放和旋转摆放。选中并显示控制点时，左上角点一下删除，拖右下角缩放旋转，拖其余部分移动
 */
public class MyHighlightView {

    /**
     * Results of getHit; the overlay keeps the one from the press as its touch mode.
     */
    public static final int NONE = 0;
    public static final int MOVE = 1;
    public static final int GROW = 2;
    public static final int DELETE = 3;

    /** 贴纸最小缩到原大小的几分之一 */
    private static final float MIN_SCALE = 0.2f;

    public interface OnDeleteClickListener {
        void onDeleteClick();
    }

    private final View mParent;
    private final Drawable mDrawable;
    private final int mWidth;
    private final int mHeight;
    private float mCenterX;
    private float mCenterY;
    private float mScale;
    private float mRotation;
    private boolean mSelected;
    private boolean mMoveable = true;
    private boolean mShowAnchors = true;
    private final float mAnchorRadius;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDeleteClickListener mDeleteListener;

    /**
     * drawable 按它自己的大小画，scale 倍后中心放在 (centerX, centerY)
     */
    public MyHighlightView(View parent, Drawable drawable, float centerX, float centerY, float scale) {
        mParent = parent;
        mDrawable = drawable;
        mWidth = drawable.getIntrinsicWidth();
        mHeight = drawable.getIntrinsicHeight();
        // 边界只设这一次：保存图片时在别的线程画它，不能一边画一边改
        mDrawable.setBounds(0, 0, mWidth, mHeight);
        mCenterX = centerX;
        mCenterY = centerY;
        mScale = scale;
        // 12dp in pixels, for example 36px at density 3.
        mAnchorRadius = 12 * parent.getResources().getDisplayMetrics().density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2);
        mDeletePaint.setColor(Color.RED);
        mGrowPaint.setColor(Color.BLUE);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mDeleteListener = listener;
    }

    void onDeleteClick() {
        if (mDeleteListener != null) {
            mDeleteListener.onDeleteClick();
        }
    }

    /**
     * 只有贴纸页签下才能拖动
     */
    public void setMoveable(boolean moveable) {
        mMoveable = moveable;
    }

    public boolean isMoveable() {
        return mMoveable;
    }

    public void showAnchors(boolean show) {
        mShowAnchors = show;
        // Redraws the parent so the anchors appear or vanish at once.
        mParent.invalidate();
    }

    public void setSelected(boolean selected) {
        // No redraw here; the overlay's setSelectedHighlightView invalidates after changing the
        // selection.
        mSelected = selected;
    }

    /**
     * 贴纸自己的坐标到图片上的坐标
     */
    private Matrix getMatrix() {
        Matrix matrix = new Matrix();
        // Order matters: center the drawable on the origin, scale, rotate about that origin, then
        // move it to the center; 100x60 at scale 2 centered at (300,200) with no rotation puts the
        // top-left corner at (200,140).
        matrix.setTranslate(-mWidth / 2f, -mHeight / 2f);
        matrix.postScale(mScale, mScale);
        matrix.postRotate(mRotation);
        matrix.postTranslate(mCenterX, mCenterY);
        return matrix;
    }

    /**
     * 四个角在图片上的位置：左上、右上、右下、左下
     */
    private float[] getCorners() {
        // Drawable-space corners as x,y pairs, mapped in place into overlay coordinates.
        float[] corners = {0, 0, mWidth, 0, mWidth, mHeight, 0, mHeight};
        getMatrix().mapPoints(corners);
        return corners;
    }

    public void draw(Canvas canvas) {
        drawSticker(canvas);
        if (mSelected && mShowAnchors) {
            float[] c = getCorners();
            for (int i = 0; i < 4; i++) {
                // Wraps the last corner back to the first to close the frame.
                int j = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], mFramePaint);
            }
            // c[0],c[1] is top-left (delete) and c[4],c[5] is bottom-right (grow), matching
            // getHit.
            canvas.drawCircle(c[0], c[1], mAnchorRadius, mDeletePaint);
            canvas.drawCircle(c[4], c[5], mAnchorRadius, mGrowPaint);
        }
    }

    /**
     * 只画贴纸本身（保存图片时用）
     */
    public void drawSticker(Canvas canvas) {
        // save and restore keep the matrix from affecting later drawing on the same canvas.
        canvas.save();
        canvas.concat(getMatrix());
        mDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 点 (x, y) 落在贴纸的哪一部分
     */
    public int getHit(float x, float y) {
        // Anchors count only while they are drawn, and they are tested before the body so a press
        // on a corner is not taken as a move.
        if (mSelected && mShowAnchors) {
            float[] c = getCorners();
            // Accepts presses up to 1.5 times the drawn radius, for example 54px for a 36px
            // anchor.
            if (Math.hypot(x - c[0], y - c[1]) <= mAnchorRadius * 1.5) {
                return DELETE;
            }
            if (Math.hypot(x - c[4], y - c[5]) <= mAnchorRadius * 1.5) {
                return GROW;
            }
        }
        // Maps the point back into drawable space, so a rotated sticker is tested against its own
        // rectangle rather than an axis-aligned box.
        Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        if (point[0] >= 0 && point[0] <= mWidth && point[1] >= 0 && point[1] <= mHeight) {
            return MOVE;
        }
        return NONE;
    }

    public void moveBy(float dx, float dy) {
        mCenterX += dx;
        mCenterY += dy;
    }

    /**
     * 右下角跟着手指：中心到手指的距离定缩放，方向定旋转
     */
    public void growTo(float x, float y) {
        // Measured from the center, which stays fixed while growing.
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        float halfDiagonal = (float) Math.hypot(mWidth / 2f, mHeight / 2f);
        // Distance from center to finger over the unscaled half diagonal; for 100x60 the half
        // diagonal is about 58.3, so a finger 116.6px away gives scale 2.
        mScale = Math.max(MIN_SCALE, (float) Math.hypot(dx, dy) / halfDiagonal);
        // Subtracts the diagonal's own angle so the bottom-right corner, not the x axis, points at
        // the finger; a finger along the unrotated diagonal gives rotation 0.
        mRotation = (float) (Math.toDegrees(Math.atan2(dy, dx)) - Math.toDegrees(Math.atan2(mHeight, mWidth)));
    }
}
