package com.calnelor.mrskin.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.PhoneForgetActivity;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.activity.base.YKActivityManager;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKLoginRegisteManager;
import com.calnelor.mrskin.model.managers.YKLoginRegistCallback;
import com.calnelor.mrskin.util.ToastUtil;

/**
 * 登录页：手机号和密码登录，成功后保存用户、通知等待登录的页面并关闭
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPhone = (EditText) findViewById(R.id.login_phone);
        mPassword = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_back).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, PhoneForgetActivity.class));
                break;
        }
    }

    private void login() {
        String phone = mPhone.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.showTextToast(this, getString(R.string.setting_input_pass_name));
            return;
        }
        YKLoginRegisteManager.getInstance().postLoginRegiste(phone, password, new YKLoginRegistCallback() {
            @Override
            public void callback(YKResult result, YKUser user) {
                if (result.isSucceeded()) {
                    YKCurrentUserManager.getInstance().setUser(user);
                    ToastUtil.showTextToast(LoginActivity.this, getString(R.string.login_sucess));
                    YKActivityManager.getInstance().loginFinished(result, user);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showTextToast(LoginActivity.this, result.getMessage());
                }
            }
        });
    }

    @Override
    public void finish() {
        // 没有登录就离开时，等待登录的页面也会收到一次结果
        if (!YKCurrentUserManager.getInstance().isLogin()) {
            YKActivityManager.getInstance().loginFinished(new YKResult(YKResult.FAILED, ""), null);
        }
        super.finish();
    }
}
