/*
 * A dialog whose only content is an ImageView with a frame animation as its background. The
 * animation starts every time the dialog starts.
 */
package com.calnelor.mrskin.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.calnelor.mrskin.R;

/**
 * 加载中的蝴蝶动画对话框
 */
public class CustomButterfly extends Dialog {
    private ImageView mButterfly;

    public CustomButterfly(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        mButterfly = new ImageView(context);
        // This background must be an AnimationDrawable, because onStart casts it to one.
        mButterfly.setBackgroundResource(R.drawable.butterfly_loading);
        setContentView(mButterfly);
    }

    /**
     * 创建并显示
     */
    public static CustomButterfly show(Context context) {
        CustomButterfly dialog = new CustomButterfly(context);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onStart() {
        // The animation starts on every onStart, so showing the dialog again restarts it.
        super.onStart();
        ((AnimationDrawable) mButterfly.getBackground()).start();
    }
}
