/*
 * ImageView that sends every touch event to a GestureDetector and reports confirmed single taps to
 * an optional listener.
 */
package com.calnelor.mrskin.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 接收触摸的 ImageView：单击（不是双击的第一下）交给 OnImageViewTouchSingleTapListener
 */
public class ImageViewTouch extends ImageView {

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    private GestureDetector mGestureDetector;
    private OnImageViewTouchSingleTapListener mSingleTapListener;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes this view's onTouchEvent return true for
                // ACTION_DOWN, so it keeps receiving the rest of the gesture; without that no tap
                // could be confirmed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no listener set the tap is still consumed.
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTapConfirmed();
                }
                return true;
            }
        });
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result becomes the view's result, so a subclass that calls super gets
        // true for down events.
        return mGestureDetector.onTouchEvent(event);
    }
}
