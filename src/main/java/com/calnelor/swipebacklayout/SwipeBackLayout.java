/*
 * A FrameLayout subclass with only the context constructor, adding no behavior beyond FrameLayout.
 */
package com.calnelor.swipebacklayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 可以右滑关闭的Activity的内容布局，SwipeBackActivityBase返回它
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }
}
