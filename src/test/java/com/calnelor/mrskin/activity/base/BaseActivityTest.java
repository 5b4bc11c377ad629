/*
 * Drives the permission helper through a concrete activity. With no camera permission it asks the
 * system, and the listener hears nothing until the result comes back as denied, which reports
 * false. Once the permission is granted, the same call answers true at once with no new request.
 * The listener records each answer in order, so the list shows both the sequence and the count.
 */
package com.calnelor.mrskin.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.calnelor.mrskin.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void cameraPermissionRequestReportsDeniedThenGranted() {
        // ReportActivity serves only as a concrete activity that offers onPermissionRequests.
        ReportActivity activity = Robolectric.setupActivity(ReportActivity.class);
        // Collects every answer in the order it arrives.
        final List<Boolean> answers = new ArrayList<>();
        BaseActivity.OnBooleanListener listener = new BaseActivity.OnBooleanListener() {
            @Override
            public void onClick(boolean bln) {
                answers.add(bln);
            }
        };

        // 没有权限：先向系统申请，用户拒绝后回调 false
        activity.onPermissionRequests(Manifest.permission.CAMERA, listener);
        // Robolectric records the request instead of showing a system dialog, and the test reads
        // it back to check what was asked.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Nothing may be answered before the system result arrives.
        assertTrue(answers.isEmpty());
        // Feeding back the recorded request code with a denial is what triggers the false answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // 已有权限：立即回调 true
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission already held, the answer is given synchronously, which is why the
        // asserts follow with no wait.
        activity.onPermissionRequests(Manifest.permission.CAMERA, listener);
        // Two answers in total show that the denial was reported once and the granted call did not
        // also report false.
        assertEquals(2, answers.size());
        assertEquals(false, answers.get(0));
        assertEquals(true, answers.get(1));
    }
}
