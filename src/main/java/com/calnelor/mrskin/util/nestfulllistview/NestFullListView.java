/*
 * A vertical LinearLayout that inflates one row per adapter item and binds them all at once, with
 * no recycling, for use inside a scrolling parent. setAdapter clears rows and holders before
 * updateUI. updateUI trims surplus rows from the end, inflates missing ones, then rebinds every
 * row.
 */
package com.calnelor.mrskin.util.nestfulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 放在滚动布局里的列表：每条数据一行全部显示，不复用
 */
public class NestFullListView extends LinearLayout {
    private NestFullListViewAdapter mAdapter;
    /**
     * Index i holds the holder for child view i. updateUI relies on this to remove rows and
     * holders together from the end.
     */
    private List<NestFullViewHolder> mHolders = new ArrayList<>();

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(NestFullListViewAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        mHolders.clear();
        updateUI();
    }

    /**
     * 数据变了以后重新填一遍，行数不够时补上，多了去掉
     */
    @SuppressWarnings("unchecked")
    public void updateUI() {
        // mAdapter is read without a null check, so setAdapter must have run first.
        List datas = mAdapter.getDatas();
        while (mHolders.size() > datas.size()) {
            removeViewAt(mHolders.size() - 1);
            mHolders.remove(mHolders.size() - 1);
        }
        for (int i = 0; i < datas.size(); i++) {
            if (i >= mHolders.size()) {
                View itemView = LayoutInflater.from(getContext()).inflate(mAdapter.getItemLayoutId(), this, false);
                addView(itemView);
                mHolders.add(new NestFullViewHolder(itemView));
            }
            mAdapter.onBind(i, datas.get(i), mHolders.get(i));
        }
    }
}
