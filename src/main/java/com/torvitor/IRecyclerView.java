/*
 * Extends RecyclerView with pull-to-refresh, header and footer rows and a load-more trigger, all
 * active only while the adapter is the WrapperAdapter made by setIAdapter. Touch events move a
 * state machine through the STATUS_ constants: a finger pull resizes the refresh header container,
 * and release or setRefreshing animates it to the header's own height or to zero. The end of that
 * animation moves to refreshing or back to default. The four wrapper rows are single container
 * views built once in the constructor and reused, and a scroll listener calls onLoadMore when the
 * list settles with the last row showing.
 */
package com.torvitor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torvitor.footer.LoadMoreFooterView;
import com.torvitor.header.ButterflyHeaderView;

/**
 * 带下拉刷新、头部、尾部和加载更多的RecyclerView。
 * 用setIAdapter设置的列表外面会包上：0 下拉刷新头，1 头部容器，…内容…，尾部容器，加载更多尾部。
 * 直接用setAdapter时就是普通的RecyclerView。
 */
public class IRecyclerView extends RecyclerView {

    /**
     * Idle: header collapsed, no pull or animation; only from here can a pull, setRefreshing(true)
     * or load-more start.
     */
    private static final int STATUS_DEFAULT = 0;
    /** 手指下拉中，还没拉够刷新头的高度 */
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    /** 手指下拉中，已经拉够，松手就刷新 */
    private static final int STATUS_RELEASE_TO_REFRESH = 2;
    /** 正在滑到刷新位置（松手或者setRefreshing(true)） */
    private static final int STATUS_TO_REFRESH = 3;
    /**
     * Header held at its full height until setRefreshing(false) starts the return.
     */
    private static final int STATUS_REFRESHING = 4;
    /** 刷新完成或取消，正在滑回去 */
    private static final int STATUS_TO_DEFAULT = 5;

    /**
     * Current pull-to-refresh state; load-more is suppressed unless it is STATUS_DEFAULT.
     */
    private int mStatus = STATUS_DEFAULT;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private RefreshStatueListener mRefreshStatusListener;

    private RefreshHeaderLayout mRefreshHeaderContainer;
    private ButterflyHeaderView mRefreshHeaderView;
    private LinearLayout mHeaderViewContainer;
    private LinearLayout mFooterViewContainer;
    private FrameLayout mLoadMoreFooterContainer;
    private LoadMoreFooterView mLoadMoreFooterView;

    private WrapperAdapter mWrapperAdapter;
    private ValueAnimator mAnimator;
    /**
     * Y of the previous touch event, so each ACTION_MOVE yields the step since the last event
     * rather than since the press.
     */
    private float mLastTouchY;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 容器在构造时就建好，setIAdapter之前也可以addHeaderView
        mRefreshHeaderContainer = new RefreshHeaderLayout(context);
        // Starts at height 0, so the refresh header is hidden until a pull or setRefreshing grows
        // this container.
        mRefreshHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshHeaderView = new ButterflyHeaderView(context);
        mRefreshHeaderContainer.addView(mRefreshHeaderView);

        mHeaderViewContainer = new LinearLayout(context);
        mHeaderViewContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderViewContainer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mFooterViewContainer = new LinearLayout(context);
        mFooterViewContainer.setOrientation(LinearLayout.VERTICAL);
        mFooterViewContainer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mLoadMoreFooterContainer = new FrameLayout(context);
        mLoadMoreFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLoadMoreFooterView = new LoadMoreFooterView(context);
        mLoadMoreFooterContainer.addView(mLoadMoreFooterView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停下来时最后一行是加载更多尾部，就加载更多
                if (newState == SCROLL_STATE_IDLE && mLoadMoreEnabled && mOnLoadMoreListener != null
                        && mStatus == STATUS_DEFAULT && isWrapped()) {
                    View last = getChildAt(getChildCount() - 1);
                    // The last laid-out child being the load-more row means the list has reached
                    // its end; this fires each time scrolling settles there.
                    if (last != null && getChildAdapterPosition(last) == mWrapperAdapter.getItemCount() - 1) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setIAdapter(Adapter adapter) {
        if (mWrapperAdapter != null) {
            // Unregisters the old wrapper from its inner adapter so it stops forwarding that
            // adapter's changes.
            mWrapperAdapter.release();
        }
        mWrapperAdapter = new WrapperAdapter(adapter);
        setAdapter(mWrapperAdapter);
    }

    public void addHeaderView(View view) {
        mHeaderViewContainer.addView(view);
    }

    public void addFooterView(View view) {
        mFooterViewContainer.addView(view);
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setRefreshStatusListener(RefreshStatueListener listener) {
        mRefreshStatusListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /**
     * true：滑到刷新位置后回调onRefresh；已经在刷新时什么也不做。
     * false：刷新中时收起刷新头。
     */
    public void setRefreshing(boolean refreshing) {
        // Ignored unless idle, so true while pulling, animating or refreshing does nothing.
        if (refreshing && mStatus == STATUS_DEFAULT) {
            mStatus = STATUS_TO_REFRESH;
            // true marks a programmatic start; the current container height is passed as the
            // starting height.
            mRefreshHeaderView.onStart(true, getRefreshHeaderHeight(), getHeaderContainerHeight());
            if (mRefreshStatusListener != null) {
                mRefreshStatusListener.onRefreshStart();
            }
            animateHeaderTo(getRefreshHeaderHeight());
        } else if (!refreshing && mStatus == STATUS_REFRESHING) {
            mStatus = STATUS_TO_DEFAULT;
            mRefreshHeaderView.onComplete();
            if (mRefreshStatusListener != null) {
                mRefreshStatusListener.onRefreshComplete();
            }
            animateHeaderTo(0);
        }
    }

    /**
     * 是setIAdapter加上的刷新头、头部、尾部这几行，而不是列表的内容
     */
    public boolean isWrapperView(View child) {
        return child == mRefreshHeaderContainer || child == mHeaderViewContainer
                || child == mFooterViewContainer || child == mLoadMoreFooterContainer;
    }

    private boolean isWrapped() {
        // A plain setAdapter call leaves mWrapperAdapter set but replaced, which disables pull and
        // load-more.
        return mWrapperAdapter != null && getAdapter() == mWrapperAdapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN || e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Recorded here as well because a press that a child consumes may never reach
            // onTouchEvent, which would otherwise compute the first pull step from a stale Y.
            mLastTouchY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without refresh enabled, a listener or the wrapper, touches behave as in a plain
        // RecyclerView.
        if (!mRefreshEnabled || mOnRefreshListener == null || !isWrapped()) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int dy = (int) (e.getY() - mLastTouchY);
                mLastTouchY = e.getY();
                boolean pulling = mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_RELEASE_TO_REFRESH;
                // A new pull starts only when moving down with the refresh row showing at the top;
                // once pulling, moves in either direction resize the header.
                if ((pulling || (mStatus == STATUS_DEFAULT && dy > 0 && isAtTop()))) {
                    // 阻尼：手指移动的一半
                    pullHeader(dy / 2);
                    // Consuming the move keeps the list itself from scrolling while the header is
                    // being dragged.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_RELEASE_TO_REFRESH) {
                    mRefreshHeaderView.onRelease();
                    if (mRefreshStatusListener != null) {
                        mRefreshStatusListener.onRefreshRelease();
                    }
                    // E.g. with a 100 px header, release at 120 px slides to 100 and refreshes;
                    // release at 60 px slides back to 0.
                    if (mStatus == STATUS_RELEASE_TO_REFRESH) {
                        mStatus = STATUS_TO_REFRESH;
                        animateHeaderTo(getRefreshHeaderHeight());
                    } else {
                        mStatus = STATUS_TO_DEFAULT;
                        animateHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 第一行（下拉刷新头）在顶部完全露出
     */
    private boolean isAtTop() {
        View first = getChildAt(0);
        // Comparing with the padding top means a refresh row scrolled partly out of view does not
        // count as top.
        return first == mRefreshHeaderContainer && first.getTop() >= getPaddingTop();
    }

    private void pullHeader(int dy) {
        // The step arrives already halved, so a 1 px finger move gives 0 and an idle header at 0
        // returns early without starting; the height never goes below 0.
        int height = Math.max(0, getHeaderContainerHeight() + dy);
        if (mStatus == STATUS_DEFAULT) {
            if (height == 0) {
                return;
            }
            // Start callbacks fire only on the idle-to-pulling step, not on every move.
            mRefreshHeaderView.onStart(false, getRefreshHeaderHeight(), height);
            if (mRefreshStatusListener != null) {
                mRefreshStatusListener.onRefreshStart();
            }
        }
        setHeaderContainerHeight(height);
        // The second argument is true here for finger-driven moves and false in the animator.
        mRefreshHeaderView.onMove(false, true, height);
        if (mRefreshStatusListener != null) {
            mRefreshStatusListener.onRefreshMove(height);
        }
        // Pushing the header fully back during a drag resets to idle, so the next move must again
        // pass the isAtTop check.
        if (height == 0) {
            // 又推回去了
            mStatus = STATUS_DEFAULT;
            mRefreshHeaderView.onReset();
        } else {
            // Reaching the header's measured height switches to release-to-refresh; e.g. with a
            // 100 px header, 99 is swiping and 100 is release.
            mStatus = height >= getRefreshHeaderHeight() ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH;
        }
    }

    private void animateHeaderTo(int target) {
        if (mAnimator != null) {
            // Listeners are removed before cancel because cancel still calls onAnimationEnd, which
            // would otherwise advance the state for the abandoned animation.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getHeaderContainerHeight(), target);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The first onMove argument is true only while sliding back to default.
                int height = (Integer) animation.getAnimatedValue();
                setHeaderContainerHeight(height);
                mRefreshHeaderView.onMove(mStatus == STATUS_TO_DEFAULT, false, height);
                if (mRefreshStatusListener != null) {
                    mRefreshStatusListener.onRefreshMove(height);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared so a finished animator is not cancelled again by the next
                // animateHeaderTo.
                mAnimator = null;
                // Only STATUS_TO_REFRESH and STATUS_TO_DEFAULT settle here; onRefresh is called
                // only after the header is fully in place.
                if (mStatus == STATUS_TO_REFRESH) {
                    mStatus = STATUS_REFRESHING;
                    mRefreshHeaderView.onRefresh();
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                } else if (mStatus == STATUS_TO_DEFAULT) {
                    mStatus = STATUS_DEFAULT;
                    mRefreshHeaderView.onReset();
                }
            }
        });
        mAnimator.start();
    }

    private int getRefreshHeaderHeight() {
        // Before the first layout the header has no measured height, so it is measured here at the
        // list width (or unconstrained when the width is 0) with unconstrained height, giving its
        // natural height.
        if (mRefreshHeaderView.getMeasuredHeight() == 0) {
            int width = getWidth() > 0
                    ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mRefreshHeaderView.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return mRefreshHeaderView.getMeasuredHeight();
    }

    private int getHeaderContainerHeight() {
        // The container's layout params height, not its measured height, holds the pulled height.
        return mRefreshHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderContainerHeight(int height) {
        mRefreshHeaderContainer.getLayoutParams().height = height;
        // requestLayout makes RecyclerView remeasure the row with the new height.
        mRefreshHeaderContainer.requestLayout();
    }

    /**
     * 下拉刷新头的容器：高度由下拉决定，刷新头按自己的高度贴着底边显示
     */
    private static class RefreshHeaderLayout extends ViewGroup {

        RefreshHeaderLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Uses its own layout params height instead of the parent's spec, so the pulled height
            // sticks; negative values are clamped to 0.
            setMeasuredDimension(width, Math.max(0, getLayoutParams().height));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            View child = getChildAt(0);
            int height = b - t;
            // Aligns the header's bottom with the container's bottom: with a 40 px container and a
            // 100 px header, the header spans -60 to 40 and only its lower 40 px show.
            child.layout(0, height - child.getMeasuredHeight(), r - l, height);
        }
    }

    /**
     * 给内容列表加上刷新头、头部、尾部和加载更多四行，位置偏移2
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        /**
         * Values near Integer.MIN_VALUE; an inner view type equal to one of them would be built as
         * a wrapper row.
         */
        private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;
        private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 3;

        private final Adapter mAdapter;

        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // E.g. an inner change at position 0 is reported at wrapper position 2.
                notifyItemRangeChanged(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 2, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are reported as a full change rather than translated.
                notifyDataSetChanged();
            }
        };

        WrapperAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Registered for the wrapper's lifetime; release must be called before the wrapper is
            // dropped, as setIAdapter does.
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            // With 3 inner items the count is 7: content at 2 to 4, footer at 5, load-more at 6;
            // with none, footer at 2 and load-more at 3.
            return mAdapter.getItemCount() + 4;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 2) {
                return TYPE_FOOTER;
            } else if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return mAdapter.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_REFRESH_HEADER:
                    return new ContainerHolder(prepare(mRefreshHeaderContainer));
                case TYPE_HEADER:
                    return new ContainerHolder(prepare(mHeaderViewContainer));
                case TYPE_FOOTER:
                    return new ContainerHolder(prepare(mFooterViewContainer));
                case TYPE_LOAD_MORE_FOOTER:
                    return new ContainerHolder(prepare(mLoadMoreFooterContainer));
                default:
                    return mAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Wrapper rows carry fixed container views and need no binding; only content positions
            // are passed down, shifted by 2.
            if (position > 1 && position < getItemCount() - 2) {
                mAdapter.onBindViewHolder(holder, position - 2);
            }
        }

        /**
         * 换了适配器时容器可能还挂在旧的ViewHolder上；瀑布流里这四行占满整行
         */
        private View prepare(View view) {
            // Needed because ViewGroup refuses to add a child that still has a parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp =
                        new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams());
                // Only width and height carry into the new params, so the refresh container keeps
                // its current pulled height.
                lp.setFullSpan(true);
                view.setLayoutParams(lp);
            }
            return view;
        }
    }

    private static class ContainerHolder extends ViewHolder {
        ContainerHolder(View itemView) {
            super(itemView);
        }
    }
}
