/*
 * Holds the row layout id and the item list for NestFullListView, which calls onBind once per
 * position with that position's item and row holder.
 */
package com.calnelor.mrskin.util.nestfulllistview;

import java.util.List;

/**
 * NestFullListView的适配器：每条数据用itemLayoutId生成一行，在onBind里填数据
 */
public abstract class NestFullListViewAdapter<T> {
    private int mItemLayoutId;
    private List<T> mDatas;

    public NestFullListViewAdapter(int itemLayoutId, List<T> datas) {
        mItemLayoutId = itemLayoutId;
        mDatas = datas;
    }

    public abstract void onBind(int pos, T t, NestFullViewHolder holder);

    public int getItemLayoutId() {
        return mItemLayoutId;
    }

    public List<T> getDatas() {
        return mDatas;
    }
}
