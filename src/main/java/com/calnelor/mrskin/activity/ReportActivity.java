/*
 * An activity that only runs the base class's onCreate and sets no content view.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;

import com.calnelor.mrskin.activity.base.BaseActivity;

public class ReportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
