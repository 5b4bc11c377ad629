/*
 * Wraps one row view and caches findViewById results by id in a SparseArray, so repeated binds of
 * the same row look each view up only once. setText returns the holder so calls can be chained.
 */
package com.calnelor.mrskin.util.nestfulllistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * NestFullListView一行的控件，找过的控件缓存起来
 */
public class NestFullViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;

    public NestFullViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A null lookup result is also stored, but get returns null for it, so that id is searched
        // again next time.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public NestFullViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
