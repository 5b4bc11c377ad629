/*
 * Resets a forgotten password from a registered phone number, a verification code and a new
 * password, using the shared phone layout with its password row shown. No login is needed, so no
 * auth token is sent. Three flags track non-empty text in the three fields, and the done button is
 * enabled only when all three are set. A tap checks the number format and the network, shows a
 * loading dialog and posts the number, code and password; a non-null response shows its message
 * and closes the screen without changing stored user data.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.model.data.BindPhoneInfo;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.PhoneUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class PhoneForgetActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneEdit;
    private EditText mYanEdit;
    private EditText mPasswordEdit;
    private TextView yzmText;
    private TextView mTitle;
    private ImageButton mDone;

    /**
     * isInPut1, isInPut2 and isInPut3 track non-empty text in the number, code and password
     * fields; all three must be true for a request.
     */
    private boolean isInPut1;
    private boolean isInPut2;
    private boolean isInPut3;

    private Context mContext;
    /**
     * Loading dialog for the running reset request, closed in both response callbacks; null when
     * showing it threw.
     */
    private CustomButterfly mCustomButterfly = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_activity);
        mContext = this;
        intview();

    }


    private void intview() {
        mPhoneEdit = (EditText) findViewById(R.id.activity_phone_num_edittext);
        mYanEdit = (EditText) findViewById(R.id.activity_phone_yzm_edittext);
        mPasswordEdit = (EditText) findViewById(R.id.activity_phone_password_edittext);
        mDone = (ImageButton) findViewById(R.id.activity_phone_done);
        mTitle = (TextView) findViewById(R.id.activity_phone_title);
        mDone.setOnClickListener(this);
        findViewById(R.id.activity_phone_back).setOnClickListener(this);
        yzmText = (TextView) findViewById(R.id.activity_phone_yzm_button);
        yzmText.setOnClickListener(this);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mYanEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Reveals the password row, which this screen alone sets visible.
        findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
        mTitle.setText("忘记密码");
        mPhoneEdit.setHint("已注册手机号");
        mPasswordEdit.setHint("重新设置密码");
        setTextWatcher(mPhoneEdit);
        setTextWatcher(mYanEdit);
        setTextWatcher(mPasswordEdit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_phone_back:
                finish();
                break;
            case R.id.activity_phone_done:
                // Rechecked because setOnClickListener leaves the button clickable until the first
                // text change disables it.
                if (isInPut1 && isInPut2 && isInPut3) {
                    forgetPhoneNumber();
                }
                break;
            case R.id.activity_phone_yzm_button:
                PhoneUtil.sendPhoneCode(this, mPhoneEdit.getText().toString(), yzmText);
                // Focus moves to the code field only when the number passes isMobile; the code
                // request itself gets the raw text.
                if (PhoneUtil.isMobile(mPhoneEdit.getText().toString())) {
                    mYanEdit.requestFocus();
                }
                break;
        }
    }

    /**
     * 重置密码请求
     */
    private void forgetPhoneNumber() {

        // There is no login check: once the number passes isMobile and the network is up, the
        // request is sent. Otherwise a toast is shown and nothing is sent.
        if (PhoneUtil.isMobile(mPhoneEdit.getText().toString())) {
            if (!AppUtil.isNetworkAvailable(this)) {
                ToastUtil.showTextToast(this, getString(R.string.intent_no));
            } else {
                try {
                    mCustomButterfly = CustomButterfly.show(this);
                } catch (Exception e) {
                    // Reset so a dialog left from an earlier tap is not the one later dismissed.
                    mCustomButterfly = null;
                }
                // The body holds the typed number, code and new password, converted by
                // getrequestBody.
                Map<String, String> map = new HashMap<>();
                map.put("phone_number", mPhoneEdit.getText().toString());
                map.put("phone_code", mYanEdit.getText().toString());
                map.put("password", mPasswordEdit.getText().toString());
                RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
                new RetroFitUtil(this, RetroFactory.getIstance().getStringService().getUserPhonePasswordForget(requestBody)).request(new ResponseListener<BindPhoneInfo>() {
                    @Override
                    public void onSuccess(BindPhoneInfo result) {
                        AppUtil.dismissDialogSafe(mCustomButterfly);
                        // A null result leaves the screen open.
                        if (result != null) {
                            ToastUtil.showTextToast(mContext, result.getMsg());
                            // Only the server message is shown; nothing about the user is saved
                            // locally.
                            finish();
                        }
                    }

                    @Override
                    public void onFail() {
                        // Failure only closes the loading dialog, so the user can try again.
                        AppUtil.dismissDialogSafe(mCustomButterfly);
                    }
                });
            }
        } else {

            ToastUtil.showTextToast(this, getResources().getString(R.string.phone_num_error));
        }
    }

    /**
     * Each field's watcher sets its own flag by view id, then restyles the button. Example: with
     * number and code filled, typing a password sets isInPut3 and the button becomes
     * phone_bind_done and clickable; emptying any one of the three fields turns it back to
     * phone_bind_normal and unclickable.
     */
    private void setTextWatcher(final EditText view) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    switch (view.getId()) {
                        case R.id.activity_phone_num_edittext:
                            isInPut1 = true;
                            break;
                        case R.id.activity_phone_password_edittext:
                            isInPut3 = true;
                            break;
                        case R.id.activity_phone_yzm_edittext:
                            isInPut2 = true;
                            break;
                    }
                } else {
                    switch (view.getId()) {
                        case R.id.activity_phone_num_edittext:
                            isInPut1 = false;
                            break;
                        case R.id.activity_phone_password_edittext:
                            isInPut3 = false;
                            break;
                        case R.id.activity_phone_yzm_edittext:
                            isInPut2 = false;
                            break;
                    }
                }
                if (isInPut1 && isInPut2 && isInPut3) {
                    mDone.setBackgroundResource(R.drawable.phone_bind_done);
                    mDone.setClickable(true);
                } else {
                    mDone.setBackgroundResource(R.drawable.phone_bind_normal);
                    mDone.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
