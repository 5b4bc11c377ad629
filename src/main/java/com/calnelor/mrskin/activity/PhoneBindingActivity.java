/*
 * Lets a logged-in user bind a phone number by entering it with a verification code, after a
 * confirmation dialog raised by one of two static entry points. Text watchers on the two fields
 * keep one flag each for non-empty input, and the done button is enabled only while both flags are
 * set. A tap then checks the number format and the network, shows a loading dialog and posts the
 * auth token, number and code. A non-null response reports success to the callback stored by
 * bindCallback, saves the number for the current user and closes the screen, while declining the
 * dialog reports a cancel instead. The callback lives in a static field that both entry points and
 * every instance share.
 */
package com.calnelor.mrskin.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class PhoneBindingActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneEdit;
    private EditText mYanEdit;
    private TextView yzmText;
    private ImageButton mDone;

    /**
     * True while the phone field holds any text; isInPut2 does the same for the code field. Only
     * the watchers from setTextWatcher change them, and both must be true before a bind request is
     * sent.
     */
    private boolean isInPut1;
    private boolean isInPut2;

    private Context mContext;
    /**
     * Loading dialog for the running bind request, closed in both response callbacks; null when
     * showing it threw.
     */
    private CustomButterfly mCustomButterfly = null;
    /**
     * Static so that bindCallback can set it before this activity exists; it is cleared once
     * reported and when the flow is opened without a callback.
     */
    private static PhoneCallback mCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_activity);
        // Kept so the anonymous response listener can pass this activity to toasts and the user
        // manager.
        mContext = this;
        intview();

    }

    /**
     * 判断是否要跳转到绑定手机界面
     */
    public static void intentBindPhone(final Context fromContext) {
        // Dropping any callback left by an earlier bindCallback keeps this plain flow from
        // reporting success to it.
        mCallback = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(fromContext);
        builder.setMessage("当前操作需要绑定手机号才能继续，是否绑定？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(fromContext, PhoneBindingActivity.class);
                fromContext.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same dialog as intentBindPhone, but the callback is stored first so that a successful bind
     * in the opened activity can report to it. Declining the dialog reports onCancel; once the
     * activity has opened, only a successful bind reports anything.
     */
    public static void bindCallback(final Context fromContext, PhoneCallback callback) {
        mCallback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(fromContext);
        builder.setMessage("当前操作需要绑定手机号才能继续，是否绑定？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(fromContext, PhoneBindingActivity.class);
                fromContext.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clearing after the report makes each callback fire at most once.
                if (mCallback != null) {
                    mCallback.onCancel();
                    mCallback = null;
                }
            }
        });
        // The back key or a touch outside cancels the dialog without a button; the button's
        // dismiss() does not fire this listener, so each way out reports once.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onCancel();
                    mCallback = null;
                }
            }
        });
        builder.create().show();
    }

    /**
     * onSuccess follows a non-null bind response, onCancel a declined dialog.
     */
    public static abstract class PhoneCallback<T> {
        public abstract void onSuccess();

        public abstract void onCancel();
    }

    private void intview() {
        mPhoneEdit = (EditText) findViewById(R.id.activity_phone_num_edittext);
        mYanEdit = (EditText) findViewById(R.id.activity_phone_yzm_edittext);
        mDone = (ImageButton) findViewById(R.id.activity_phone_done);
        mDone.setOnClickListener(this);
        findViewById(R.id.activity_phone_back).setOnClickListener(this);
        yzmText = (TextView) findViewById(R.id.activity_phone_yzm_button);
        yzmText.setOnClickListener(this);
        // The layout is shared with the change and forget screens; only this one sets the bind
        // section visible.
        findViewById(R.id.activity_phone_bind_layout).setVisibility(View.VISIBLE);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mYanEdit.setInputType(InputType.TYPE_CLASS_PHONE);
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
                // setOnClickListener leaves the button clickable until the first text change
                // disables it, so the flags are checked again here.
                if (isInPut1 && isInPut2) {
                    bindPhoneNumber();
                }
                break;
            case R.id.activity_phone_yzm_button:
                // The code is requested with the raw field text; focus moves to the code field
                // only when the number passes isMobile.
                PhoneUtil.sendPhoneCode(this, mPhoneEdit.getText().toString(), yzmText);
                if (PhoneUtil.isMobile(mPhoneEdit.getText().toString())) {
                    mYanEdit.requestFocus();
                }
                break;
        }
    }

    /**
     * 绑定手机请求
     */
    private void bindPhoneNumber() {
        // Checks run in order: number format, then network, then the loading dialog, then login. A
        // bad number or no network ends with a toast and no request.
        if (PhoneUtil.isMobile(mPhoneEdit.getText().toString())) {
            if (!AppUtil.isNetworkAvailable(this)) {
                ToastUtil.showTextToast(this, getString(R.string.intent_no));
            } else {
                try {
                    mCustomButterfly = CustomButterfly.show(this);
                } catch (Exception e) {
                    // Reset so a dialog from an earlier tap is not the one dismissed when this
                    // request answers.
                    mCustomButterfly = null;
                }
                if (YKCurrentUserManager.getInstance().isLogin()) {
                    // The body carries the current user's auth token with the typed number and
                    // code, converted by getrequestBody.
                    Map<String, String> map = new HashMap<>();
                    map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
                    map.put("phone_number", mPhoneEdit.getText().toString());
                    map.put("phone_code", mYanEdit.getText().toString());
                    RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
                    new RetroFitUtil(this, RetroFactory.getIstance().getStringService().getUserBindPhone(requestBody)).request(new ResponseListener<BindPhoneInfo>() {
                        @Override
                        public void onSuccess(BindPhoneInfo result) {
                            AppUtil.dismissDialogSafe(mCustomButterfly);
                            // A null result counts as no success: the screen stays open and the
                            // callback stays set.
                            if (result != null) {
                                if (mCallback != null) {
                                    mCallback.onSuccess();
                                    mCallback = null;
                                }
                                ToastUtil.showTextToast(mContext, result.getMsg());
                                // The number is read from the field again when the response
                                // arrives.
                                YKCurrentUserManager.getInstance().saveUserPhone(mContext, mPhoneEdit.getText().toString());
                                finish();
                            }
                        }

                        @Override
                        public void onFail() {
                            // On failure only the loading dialog closes; the screen and any
                            // callback remain for another attempt.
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
     * Each field gets its own watcher, which finds its flag by view id and then restyles the
     * button. Example: typing into the phone field with the code empty sets isInPut1 only, so the
     * button keeps phone_bind_normal and stays unclickable; typing a code then sets isInPut2 and
     * switches it to phone_bind_done and clickable; deleting the last character of either field
     * turns it back.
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
