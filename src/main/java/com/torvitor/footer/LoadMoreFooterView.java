/*
 * A footer view that stacks two full-width rows, a small spinner with loading text and an
 * end-of-list text, and shows at most one of them according to a three-value status. The
 * constructor builds both rows and then applies GONE, so a new footer shows nothing and allows
 * loading. Callers change the state through setStatus and check canLoadMore before they start
 * another load.
 */
package com.torvitor.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多的尾部：不显示、正在加载、已到底部三种状态
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, THE_END
    }

    private Status mStatus;
    private LinearLayout mLoadingView;
    private TextView mTheEndView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels and truncated. For example, density 2.0 gives 24 px, which is
        // used as the vertical padding of both rows and as the gap between the spinner and its
        // text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        mLoadingView = new LinearLayout(context);
        mLoadingView.setGravity(Gravity.CENTER);
        mLoadingView.setPadding(0, padding, 0, padding);
        mLoadingView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView loadingText = new TextView(context);
        loadingText.setText("正在加载…");
        loadingText.setPadding(padding, 0, 0, 0);
        mLoadingView.addView(loadingText);
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTheEndView = new TextView(context);
        mTheEndView.setText("没有更多了");
        mTheEndView.setGravity(Gravity.CENTER);
        mTheEndView.setPadding(0, padding, 0, padding);
        addView(mTheEndView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // This must run after both rows exist, because setStatus touches them. It hides both rows.
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        mStatus = status;
        // Only the children's visibility changes, never the footer's own. In GONE status both
        // children are hidden, so the footer draws nothing.
        mLoadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        mTheEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }

    /**
     * 正在加载或者已经到底时不能再加载
     */
    public boolean canLoadMore() {
        return mStatus == Status.GONE;
    }
}
