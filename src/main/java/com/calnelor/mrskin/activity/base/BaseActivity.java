/*
 * Base for the app's screens. It wraps runtime permission checks: a permission already held is
 * reported at once, and otherwise the system dialog's answer is passed to the same listener when
 * onRequestPermissionsResult arrives.
 */
package com.calnelor.mrskin.activity.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * 页面的基类：运行时权限的申请，结果交给 OnBooleanListener
 */
public class BaseActivity extends FragmentActivity {

    private static final int PERMISSION_REQUEST = 1;

    /**
     * Only one pending listener is kept; starting a new request replaces the earlier one, whose
     * answer then goes to the new listener.
     */
    private OnBooleanListener onPermissionListener;

    public interface OnBooleanListener {
        void onClick(boolean bln);
    }

    /**
     * 已有权限时立即回调 true；否则向系统申请，在 onRequestPermissionsResult 里回调结果
     */
    public void onPermissionRequests(String permission, OnBooleanListener onBooleanListener) {
        onPermissionListener = onBooleanListener;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // Already granted: the listener is called synchronously and no dialog is shown.
            onPermissionListener.onClick(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST && onPermissionListener != null) {
            // An empty result array, as when the dialog is interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            onPermissionListener.onClick(granted);
        }
    }
}
