/*
 * Touch surface over the edited image that draws its registered stickers after the image and
 * decides for each press whether it belongs to a label, a sticker or empty space. Labels sit in a
 * separate container and are hit-tested here by their position and size, and stickers by
 * MyHighlightView.getHit, topmost first in both cases. During a gesture the pressed item and the
 * last position are kept in fields, so drags apply deltas and the up event picks between click,
 * long click, delete and overlay click. Presses that hit no item fall through to the parent's
 * gesture detector.
 */
package com.calnelor.mrskin.sticker.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.calnelor.mrskin.sticker.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上面的画板：画贴纸，并把触摸分给标签和贴纸。标签放在与画板同样大小、叠在上面的容器里，
 * 它们不接收触摸，由这里按位置找到。点到空白处是 onOverlayClick（和单击）
 */
public class MyImageViewDrawableOverlay extends ImageViewTouch {

    public interface OnDrawableEventListener {
        void onMove(MyHighlightView view);

        void onFocusChange(MyHighlightView newFocus, MyHighlightView oldFocus);

        void onDown(MyHighlightView view);

        void onClick(MyHighlightView view);

        void onClick(LabelView label);

        void onDown(LabelView label);

        void onLongClick(LabelView label);

        void onOverlayClick();
    }

    /**
     * Later entries are drawn on top and are tested first.
     */
    private final List<MyHighlightView> mOverlayViews = new ArrayList<MyHighlightView>();
    /**
     * Kept in add order; findLabel searches from the end.
     */
    private final List<LabelView> mLabels = new ArrayList<LabelView>();
    private MyHighlightView mSelectedView;
    private OnDrawableEventListener mListener;
    /**
     * Pixels a finger must travel before a press counts as a drag.
     */
    private final int mTouchSlop;

    /**
     * Position of the previous handled event; drags use the difference from it.
     */
    private float mLastMotionScrollX;
    private float mLastMotionScrollY;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    private boolean mLongClicked;
    // 这次按下的标签或贴纸
    private LabelView mTouchLabel;
    private MyHighlightView mTouchView;
    private int mTouchMode = MyHighlightView.NONE;

    /**
     * Posted on a label press; fires only if no drag has started, and marks the gesture so the up
     * event skips onClick.
     */
    private final Runnable mLongClick = new Runnable() {
        @Override
        public void run() {
            if (mTouchLabel != null && !mMoved) {
                mLongClicked = true;
                if (mListener != null) {
                    mListener.onLongClick(mTouchLabel);
                }
            }
        }
    };

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDrawableEventListener(OnDrawableEventListener listener) {
        mListener = listener;
    }

    public void addHighlightView(MyHighlightView view) {
        mOverlayViews.add(view);
        invalidate();
    }

    public void removeHightlightView(MyHighlightView view) {
        mOverlayViews.remove(view);
        // Clears the selection if it pointed at the removed sticker.
        if (mSelectedView == view) {
            mSelectedView = null;
        }
        invalidate();
    }

    public void addLabel(LabelView label) {
        mLabels.add(label);
    }

    public void removeLabel(LabelView label) {
        mLabels.remove(label);
    }

    /**
     * null 时取消选中
     */
    public void setSelectedHighlightView(MyHighlightView view) {
        MyHighlightView old = mSelectedView;
        // The same view again causes no redraw and no listener call.
        if (old == view) {
            return;
        }
        if (old != null) {
            old.setSelected(false);
        }
        if (view != null) {
            view.setSelected(true);
        }
        mSelectedView = view;
        invalidate();
        if (mListener != null) {
            // Either argument may be null.
            mListener.onFocusChange(view, old);
        }
    }

    /**
     * 最近一次按下的位置（画板坐标）
     */
    public float getmLastMotionScrollX() {
        return mLastMotionScrollX;
    }

    public float getmLastMotionScrollY() {
        return mLastMotionScrollY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Image first, then stickers on top in list order.
        super.onDraw(canvas);
        for (MyHighlightView view : mOverlayViews) {
            view.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down resets all per-gesture state so nothing carries over from the last gesture.
                mLastMotionScrollX = x;
                mLastMotionScrollY = y;
                mDownX = x;
                mDownY = y;
                mMoved = false;
                mLongClicked = false;
                // Labels are checked before stickers, so a label over a sticker takes the press.
                mTouchLabel = findLabel(x, y);
                mTouchView = null;
                if (mTouchLabel != null) {
                    if (mListener != null) {
                        mListener.onDown(mTouchLabel);
                    }
                    // Uses the system long-press timeout; it is canceled by a drag past the slop
                    // or by up or cancel.
                    postDelayed(mLongClick, ViewConfiguration.getLongPressTimeout());
                    // Returning without calling super keeps this down from the gesture detector,
                    // so no single tap fires for a label press.
                    return true;
                }
                // 后加的贴纸在上面，先找
                for (int i = mOverlayViews.size() - 1; i >= 0; i--) {
                    int mode = mOverlayViews.get(i).getHit(x, y);
                    if (mode != MyHighlightView.NONE) {
                        mTouchView = mOverlayViews.get(i);
                        mTouchMode = mode;
                        break;
                    }
                }
                if (mTouchView != null) {
                    // Pressing any part, anchors included, selects that sticker.
                    setSelectedHighlightView(mTouchView);
                    if (mListener != null) {
                        mListener.onDown(mTouchView);
                    }
                    return true;
                }
                // Nothing hit: fall through so the parent's detector can report a single tap.
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags that started on empty space go to the parent's detector.
                if (mTouchLabel == null && mTouchView == null) {
                    break;
                }
                // Inside the slop circle the item stays put and mMoved stays false, so with a 24px
                // slop a 20px drift still counts as a click.
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) < mTouchSlop) {
                    return true;
                }
                // Once past the slop the rest of the gesture is a drag.
                mMoved = true;
                if (mTouchLabel != null) {
                    removeCallbacks(mLongClick);
                    // A label that is not moveable takes the drag without moving.
                    if (mTouchLabel.moveable) {
                        moveLabel(mTouchLabel, x - mLastMotionScrollX, y - mLastMotionScrollY);
                    }
                } else if (mTouchView.isMoveable()) {
                    // GROW follows the absolute finger point; MOVE and DELETE both move by the
                    // delta, so a drag that starts on the delete anchor moves the sticker.
                    if (mTouchMode == MyHighlightView.GROW) {
                        mTouchView.growTo(x, y);
                    } else {
                        mTouchView.moveBy(x - mLastMotionScrollX, y - mLastMotionScrollY);
                    }
                    invalidate();
                    if (mListener != null) {
                        mListener.onMove(mTouchView);
                    }
                }
                // Stored after each drag step so the next delta is measured from here.
                mLastMotionScrollX = x;
                mLastMotionScrollY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel never counts as a click.
                boolean click = event.getActionMasked() == MotionEvent.ACTION_UP && !mMoved;
                if (mTouchLabel != null) {
                    removeCallbacks(mLongClick);
                    // A long click that already fired suppresses the click.
                    if (click && !mLongClicked && mListener != null) {
                        mListener.onClick(mTouchLabel);
                    }
                    mTouchLabel = null;
                    return true;
                }
                if (mTouchView != null) {
                    // Only a click on the delete anchor deletes; a drag that started there does
                    // not.
                    if (click && mTouchMode == MyHighlightView.DELETE) {
                        mTouchView.onDeleteClick();
                    } else if (click && mListener != null) {
                        mListener.onClick(mTouchView);
                    }
                    mTouchView = null;
                    return true;
                }
                // mMoved is only set while an item is pressed, so every up on empty space lands
                // here, even after a long swipe.
                if (click && mListener != null) {
                    mListener.onOverlayClick();
                }
                break;
        }
        // Also reached for downs and ups on empty space, which the detector needs in order to
        // confirm a tap.
        return super.onTouchEvent(event);
    }

    /**
     * 最上面的、包含这个点的标签
     */
    private LabelView findLabel(float x, float y) {
        for (int i = mLabels.size() - 1; i >= 0; i--) {
            LabelView label = mLabels.get(i);
            // Uses getX and getY, which include translation, so labels placed with setX and setY
            // are found where they are drawn.
            if (x >= label.getX() && x <= label.getX() + label.getWidth()
                    && y >= label.getY() && y <= label.getY() + label.getHeight()) {
                return label;
            }
        }
        return null;
    }

    /**
     * 标签不能拖出图片
     */
    private void moveLabel(LabelView label, float dx, float dy) {
        // Clamps to between 0 and overlay size minus label size; with an overlay 1080 wide and a
        // label 200 wide, x 950 plus dx 50 gives 880.
        float left = Math.max(0, Math.min(getWidth() - label.getWidth(), label.getX() + dx));
        float top = Math.max(0, Math.min(getHeight() - label.getHeight(), label.getY() + dy));
        label.updateLocation(left, top);
    }
}
