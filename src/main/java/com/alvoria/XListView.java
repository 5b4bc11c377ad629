/*
 * A ListView that grows a header when dragged down at the top, and grows a footer margin when
 * dragged up at the bottom. On release it starts a refresh or a load-more through
 * IXListViewListener. onTouchEvent tracks the vertical finger delta, divides it by OFFSET_RADIO
 * and feeds it to updateHeaderHeight or updateFooterHeight; on UP or CANCEL it checks the
 * thresholds and animates both parts back. The touch code and the stop methods share the
 * mPullRefreshing and mPullLoading flags. After each callback the owner must call stopRefresh or
 * stopLoadMore, or no new refresh or load can start.
 */
package com.alvoria;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的ListView，header是XButterFlyHeader
 */
public class XListView extends ListView {
    /** 手指移动和header变化的比例 */
    private final static float OFFSET_RADIO = 1.8f;
    /**
     * Milliseconds for the header and footer to animate back after release.
     */
    private final static int SCROLL_DURATION = 400;

    /**
     * Y of the last touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    private XButterFlyHeader mHeaderView;
    /** 拉过这个高度松手就刷新，刷新时header停在这个高度 */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    /** 上拉超过这个距离松手就加载更多 */
    private int mPullLoadMoreDelta;
    /**
     * Starts false: initWithContext calls setPullLoadEnable(false), which also hides the footer
     * and removes its click listener.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    /**
     * Kept so that each reset can cancel the previous animation before starting a new one.
     */
    private ValueAnimator mHeaderAnimator;
    private ValueAnimator mFooterAnimator;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * Thresholds are given in dp and converted to pixels: on a density-2 screen the refresh
     * threshold is 120 px and the load threshold is 100 px.
     */
    private void initWithContext(Context context) {
        float density = getResources().getDisplayMetrics().density;
        mHeaderViewHeight = (int) (60 * density);
        mPullLoadMoreDelta = (int) (50 * density);
        mHeaderView = new XButterFlyHeader(context);
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        addFooterView(mFooterView);
        setPullLoadEnable(false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears any pending load flag so that a new load can start, and resets the
            // footer hint.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            // 点footer也能加载更多
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * 刷新完成，收起header
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running, so repeated calls have no effect.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XButterFlyHeader.STATE_FINISH);
            // mPullRefreshing is already false here, so resetHeaderHeight animates the header all
            // the way to 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        // Only the state is reset here; the footer margin was already animated back to 0 on
        // release.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void startLoadMore() {
        // Returns early while loading is disabled or already running, so a footer tap and a pull
        // cannot start two loads.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        // The flag and the footer state change before the listener runs, so the listener may call
        // stopLoadMore synchronously.
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE seen with no recorded DOWN starts from its own position, so its first
                // delta is 0.
                if (mLastY == -1) {
                    mLastY = ev.getY();
                }
                float deltaY = ev.getY() - mLastY;
                mLastY = ev.getY();
                // The header branch runs while pulling down at the top or while the header is
                // still open, so dragging back up shrinks it first. Only otherwise is the footer
                // considered. Example: a 90 px finger move gives 90 / 1.8 = 50 px of growth.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 在顶部往下拉
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部往上拉
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before the threshold checks so that the next gesture starts fresh.
                mLastY = -1;
                if (mHeaderView.getVisiableHeight() > 0) {
                    // A refresh starts only when the header is released beyond mHeaderViewHeight
                    // and no refresh is already running.
                    if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XButterFlyHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs even when no refresh starts, so a short pull springs back to 0, while a
                    // refreshing header settles at the refresh height.
                    resetHeaderHeight();
                }
                if (mFooterView.getBottomMargin() > 0) {
                    // The footer follows the same pattern: past mPullLoadMoreDelta it loads, and
                    // the margin always animates back to 0.
                    if (mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event still reaches ListView, so normal list scrolling goes on alongside the pull.
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // Delta is negative when the finger moves back up, which shrinks the header by that
        // amount.
        int height = (int) delta + mHeaderView.getVisiableHeight();
        mHeaderView.setVisiableHeight(height);
        if (!mPullRefreshing) {
            // While refreshing, the header keeps its refreshing state. Otherwise it shows ready
            // past the threshold; for example, 130 px visible against a 120 px threshold.
            mHeaderView.setState(height > mHeaderViewHeight ? XButterFlyHeader.STATE_READY : XButterFlyHeader.STATE_NORMAL);
        }
        // Keeps the list pinned at its first row while the header grows.
        setSelection(0);
    }

    private void updateFooterHeight(float delta) {
        // Negative sums are clamped to 0 by XListViewFooter.setBottomMargin.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (!mPullLoading) {
            mFooterView.setState(height > mPullLoadMoreDelta ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    /**
     * 松手后header回到0，刷新中则停在刷新的高度
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        // During a refresh, a header at or below the refresh height stays put; only an over-pulled
        // header animates down.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        if (mHeaderAnimator != null) {
            mHeaderAnimator.cancel();
        }
        // The target is the refresh height while refreshing and 0 otherwise. Example: released at
        // 200 px during a refresh on a density-2 screen, the header animates from 200 to 120.
        mHeaderAnimator = ValueAnimator.ofInt(height, mPullRefreshing ? mHeaderViewHeight : 0);
        mHeaderAnimator.setDuration(SCROLL_DURATION);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHeaderView.setVisiableHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    private void resetFooterHeight() {
        if (mFooterAnimator != null) {
            mFooterAnimator.cancel();
        }
        mFooterAnimator = ValueAnimator.ofInt(mFooterView.getBottomMargin(), 0);
        mFooterAnimator.setDuration(SCROLL_DURATION);
        mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFooterView.setBottomMargin((Integer) animation.getAnimatedValue());
            }
        });
        mFooterAnimator.start();
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called once for each pull released past the header threshold; the owner ends it with
         * stopRefresh.
         */
        void onRefresh();

        /**
         * Called from startLoadMore after the footer shows the loading state; the owner ends it
         * with stopLoadMore.
         */
        void onLoadMore();
    }
}
