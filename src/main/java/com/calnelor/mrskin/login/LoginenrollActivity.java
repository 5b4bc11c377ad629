/*
 * Collects a name and password, checks that each is non-empty after trimming, and sends them with
 * postLoginEnroll. The callback closes the page on success. Otherwise it shows the server's
 * message and keeps the typed values.
 */
package com.calnelor.mrskin.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKLoginEnrollCallback;
import com.calnelor.mrskin.model.managers.YKLoginRegisteManager;
import com.calnelor.mrskin.util.ToastUtil;

/**
 * 注册页：用户名和密码，注册成功后回到设置页用它们登录
 */
public class LoginenrollActivity extends BaseActivity implements View.OnClickListener {

    private EditText mName;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginenroll);
        mName = (EditText) findViewById(R.id.enroll_name);
        mPassword = (EditText) findViewById(R.id.enroll_password);
        findViewById(R.id.enroll_back).setOnClickListener(this);
        findViewById(R.id.enroll_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enroll_back:
                finish();
                break;
            case R.id.enroll_btn:
                enroll();
                break;
        }
    }

    private void enroll() {
        String name = mName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // The name is checked before the password, so with both empty only the name prompt
        // appears.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showTextToast(this, getString(R.string.setting_input_name));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showTextToast(this, getString(R.string.setting_input_pass));
            return;
        }
        // Nothing besides emptiness is checked before sending, and any other rejection comes back
        // as result.getMessage().
        YKLoginRegisteManager.getInstance().postLoginEnroll(name, password, new YKLoginEnrollCallback() {
            @Override
            public void callback(YKResult result) {
                if (result.isSucceeded()) {
                    ToastUtil.showTextToast(LoginenrollActivity.this, getString(R.string.enroll_success));
                    // No user is stored here; only the success toast is shown before closing.
                    finish();
                } else {
                    // The page stays open with both fields as typed, so the user can correct them
                    // and retry.
                    ToastUtil.showTextToast(LoginenrollActivity.this, result.getMessage());
                }
            }
        });
    }
}
