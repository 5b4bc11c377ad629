/*
 * Spaces a horizontal list so every item gets space on its right, and only adapter position 0 also
 * gets it on its left, which leaves equal gaps at both ends.
 */
package com.calnelor.mrskin.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向试用列表的间隔：第一张左边和每张右边隔space
 */
public class SpacesTrialDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesTrialDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(parent.getChildAdapterPosition(view) == 0 ? space : 0, 0, space, 0);
    }
}
