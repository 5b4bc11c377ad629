/*
 * A footer row whose content child holds a spinner and a hint text. XListView reads and writes
 * that child's bottom margin to make the footer taller while pulling up. setState switches the
 * hint and the spinner between the three states. hide and show toggle only the content child, not
 * the footer view itself.
 */
package com.alvoria;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XListView的footer：上拉时变高（底边距），显示上拉、松开、加载中三种状态
 */
public class XListViewFooter extends LinearLayout {
    /**
     * Any value other than STATE_READY or STATE_LOADING shows the normal hint.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private LinearLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        // 12 dp of padding (24 px at density 2), used above and below the content and to the left
        // of the hint.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mContentView = new LinearLayout(context);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mContentView.addView(mProgressBar);
        mHintView = new TextView(context);
        mHintView.setPadding(padding, 0, 0, 0);
        mContentView.addView(mHintView);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // The spinner is visible only in the loading state.
        mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_READY) {
            mHintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            mHintView.setText("正在加载…");
        } else {
            mHintView.setText("查看更多");
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are clamped to 0, so XListView can pass raw sums while the user drags
        // back.
        if (height < 0) height = 0;
        // The cast holds because the constructor added the content child with
        // LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /**
     * 不能上拉加载时收起
     */
    public void hide() {
        mContentView.setVisibility(GONE);
    }

    public void show() {
        mContentView.setVisibility(VISIBLE);
    }
}
