/*
 * The same butterfly loading dialog under another name, adding nothing.
 */
package com.calnelor.mrskin.util;

import android.content.Context;

/**
 * 加载中对话框，和CustomButterfly一样
 */
public class LoadingDialog extends CustomButterfly {

    public LoadingDialog(Context context) {
        super(context);
    }
}
