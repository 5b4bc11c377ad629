/*
 * Lets a logged-in user replace the stored phone number, using the shared phone layout with a new
 * title and a new hint on the number field. Text watchers keep one flag per field for non-empty
 * input, and the done button is enabled only while both are set. A tap checks the number format
 * and the network, shows a loading dialog and posts the auth token, new number and code to the
 * change endpoint. A non-null response shows its message, saves the new number for the current
 * user and closes the screen; no caller is notified.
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
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.PhoneUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class PhoneChangeActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneEdit;
    private EditText mYanEdit;
    private TextView yzmText;
    private TextView mTitle;
    private ImageButton mDone;

    /**
     * isInPut1 tracks non-empty text in the number field and isInPut2 in the code field; both must
     * be true for a request.
     */
    private boolean isInPut1;
    private boolean isInPut2;

    private Context mContext;
    /**
     * Loading dialog for the running request, closed in both response callbacks; null when showing
     * it threw.
     */
    private CustomButterfly mCustomButterfly = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_activity);
        mContext = this;
        intview();
    }


    /**
     * The bind section is not made visible here; the title and the number hint are set instead.
     */
    private void intview() {
        mPhoneEdit = (EditText) findViewById(R.id.activity_phone_num_edittext);
        mYanEdit = (EditText) findViewById(R.id.activity_phone_yzm_edittext);
        mDone = (ImageButton) findViewById(R.id.activity_phone_done);
        mTitle = (TextView) findViewById(R.id.activity_phone_title);
        mDone.setOnClickListener(this);
        findViewById(R.id.activity_phone_back).setOnClickListener(this);
        yzmText = (TextView) findViewById(R.id.activity_phone_yzm_button);
        yzmText.setOnClickListener(this);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mYanEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mTitle.setText("更换手机号码");
        mPhoneEdit.setHint("输入新手机号码");
        setTextWatcher(mPhoneEdit);
        setTextWatcher(mYanEdit);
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
                if (isInPut1 && isInPut2) {
                    changePhoneNumber();
                }
                break;
            case R.id.activity_phone_yzm_button:
                // Focus moves to the code field only when the number passes isMobile; the code
                // request itself gets the raw text.
                PhoneUtil.sendPhoneCode(this, mPhoneEdit.getText().toString(), yzmText);
                if (PhoneUtil.isMobile(mPhoneEdit.getText().toString())) {
                    mYanEdit.requestFocus();
                }
                break;
        }
    }

    /**
     * 更换手机请求
     */
    private void changePhoneNumber() {
        // A malformed number or no network ends with a toast and no request.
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
                // Only a logged-in user sends the request, since the body needs the current user's
                // auth token.
                if (YKCurrentUserManager.getInstance().isLogin()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
                    map.put("phone_number", mPhoneEdit.getText().toString());
                    map.put("phone_code", mYanEdit.getText().toString());
                    RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
                    // Same body as the bind request, sent to the change endpoint instead.
                    new RetroFitUtil(this, RetroFactory.getIstance().getStringService().getUserPhoneChange(requestBody)).request(new ResponseListener<BindPhoneInfo>() {
                        @Override
                        public void onSuccess(BindPhoneInfo result) {
                            AppUtil.dismissDialogSafe(mCustomButterfly);
                            // A null result leaves the screen open with nothing saved.
                            if (result != null) {
                                ToastUtil.showTextToast(mContext, result.getMsg());
                                // The new number, read again from the field, replaces the user's
                                // stored phone.
                                YKCurrentUserManager.getInstance().saveUserPhone(mContext, mPhoneEdit.getText().toString());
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
            }
        } else {

            ToastUtil.showTextToast(this, getResources().getString(R.string.phone_num_error));
        }

    }

    /**
     * Each field's watcher sets its flag by view id and restyles the button: both fields non-empty
     * gives phone_bind_done and clickable, otherwise phone_bind_normal and unclickable. Example:
     * clearing the code after both were filled turns isInPut2 false and the button back to normal.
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
                        case R.id.activity_phone_yzm_edittext:
                            isInPut2 = true;
                            break;
                    }
                } else {
                    switch (view.getId()) {
                        case R.id.activity_phone_num_edittext:
                            isInPut1 = false;
                            break;
                        case R.id.activity_phone_yzm_edittext:
                            isInPut2 = false;
                            break;
                    }
                }
                if (isInPut1 && isInPut2) {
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
