/*
 * A ViewPager that moves one page forward every 4 seconds while auto paging is on. The timer
 * pauses while a finger is down and restarts on release. Horizontal drags ask the registered
 * parent not to intercept, so the pager keeps the gesture.
 */
package com.calnelor.mrskin.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 自动翻页的无限循环广告位，配合InfinitePagerAdapter使用
 */
public class InfiniteViewPager extends ViewPager {
    private static final long AUTO_PAGE_DELAY = 4000;

    private ViewGroup mNestedParent;
    private boolean mAutoPage;
    private float mDownX;
    private float mDownY;

    /**
     * Reposts itself after each run, so one start keeps paging until stopAutoPage removes it. With
     * no adapter or a single page it keeps ticking without moving.
     */
    private Runnable mAutoPageRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, AUTO_PAGE_DELAY);
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 拖动时不让这个父布局（列表）抢走触摸事件
     */
    public void setNestedpParent(ViewGroup parent) {
        mNestedParent = parent;
    }

    public void startAutoPage() {
        mAutoPage = true;
        // Removing first stops repeated startAutoPage calls from running two chains of the
        // runnable.
        removeCallbacks(mAutoPageRunnable);
        postDelayed(mAutoPageRunnable, AUTO_PAGE_DELAY);
    }

    public void stopAutoPage() {
        mAutoPage = false;
        removeCallbacks(mAutoPageRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // 手指按住时不自动翻页
                removeCallbacks(mAutoPageRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // 横着拖是翻页，竖着拖还交给列表
                if (mNestedParent != null && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    mNestedParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mAutoPage) {
                    // Restarts only when auto paging was started, so a stopped pager stays still
                    // after a touch.
                    postDelayed(mAutoPageRunnable, AUTO_PAGE_DELAY);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
