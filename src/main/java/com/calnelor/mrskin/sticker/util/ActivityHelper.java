/*
 * Wraps an Activity to show two-button AlertDialogs.
 */
package com.calnelor.mrskin.sticker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 页面上的提示框
 */
public class ActivityHelper {

    private Activity mActivity;

    public ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        // Built and shown at once on the stored Activity; a null listener leaves that button
        // simply dismissing the dialog.
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }
}
