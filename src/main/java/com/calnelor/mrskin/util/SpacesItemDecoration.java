/*
 * Gives each RecyclerView item a left and right inset plus a bottom gap. Views that IRecyclerView
 * reports through isWrapperView get no offsets at all.
 */
package com.calnelor.mrskin.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvitor.IRecyclerView;

/**
 * 列表每一项的间隔：左右各left/right，下边space
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int space;

    /**
     * 两列瀑布流用：卡片之间横竖都隔space
     */
    public SpacesItemDecoration(int space) {
        // Halving space means two neighbouring cards add up to one full space; for space 10 each
        // side of a card gets 5. An odd space loses one pixel to integer division.
        this(space / 2, space / 2, space);
    }

    public SpacesItemDecoration(int left, int right, int space) {
        this.left = left;
        this.right = right;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // IRecyclerView的刷新头、头部、尾部不是内容，不留间隔
        if (parent instanceof IRecyclerView && ((IRecyclerView) parent).isWrapperView(view)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(left, 0, right, space);
    }
}
