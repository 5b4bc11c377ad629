/*
 * Shows one checkbox for the account's privacy setting and keeps it in step with the server. On
 * creation it reads the current state with status 0. Each tap sends a change with status 1 and a
 * type taken from the box's new state. Both go through setSecret, whose success callback sets the
 * box and stores it in isCheckBox. The tap handler and the failure callback both fall back to
 * isCheckBox as the last confirmed state.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.umeng.analytics.MobclickAgent;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.activity.base.YKActivityManager;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class PrivateSecretSetting extends BaseActivity {
    private LinearLayout mBack;
    private Context mContext;
    // 是否私密选中
    private CheckBox setting_secret_yesimage;
    // 私密是否选中
    private boolean isCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the app-wide activity manager here and removed in onDestroy, so the two
        // calls must stay paired.
        YKActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.setting_secret);
        mContext = this;
        init();
        // Status 0 is a read: the type argument is ignored because setSecret only sends type when
        // status is 1, and the reply decides the box's first state.
        setSecret(0, 0);
    }

    public void init() {
        mBack = (LinearLayout) findViewById(R.id.about_about_layout);
        setting_secret_yesimage = (CheckBox) this.findViewById(R.id.setting_secret_yesimage);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setting_secret_yesimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The box has already toggled when onClick runs, so without a network it is put
                // back to isCheckBox; before any reply has arrived that value is false, so the box
                // ends unchecked.
                if (!AppUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showTextToast(mContext, mContext.getString(R.string.intent_no));
                    setting_secret_yesimage.setChecked(isCheckBox);
                    return;
                }
                // The box's state after the tap picks the type: checked sends type 0 and unchecked
                // sends type 1, the same mapping the success callback uses to set the box.
                if (setting_secret_yesimage.isChecked()) {
                    setSecret(1, 0);
                } else {
                    setSecret(1, 1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PrivateSecretSetting");

        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PrivateSecretSetting");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * 设置隐私
     *
     * @param status
     * @param type
     */
    private void setSecret(final int status, final int type) {
        // With no user logged in nothing is sent and no callback runs, so a tapped box keeps its
        // toggled state and isCheckBox is unchanged.
        if (YKCurrentUserManager.getInstance().isLogin()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
            map.put("status", String.valueOf(status));
            // type 设置隐私类型 0取消隐私，1开启隐私
            if (status == 1) {
                map.put("type", String.valueOf(type));
            }
            // The map always holds authtoken and status, and holds type only for status 1.
            RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
            new RetroFitUtil<Integer>(PrivateSecretSetting.this, RetroFactory.getIstance().getStringService().secretSet(
                    requestBody)).request(new ResponseListener<Integer>() {

                @Override
                public void onSuccess(Integer result) {
                    // For the read, result 0 checks the box and 1 unchecks it; any other value
                    // leaves the box as it is, and isCheckBox still copies it below.
                    if (status == 0) {
                        if (result == 0) {
                            setting_secret_yesimage.setChecked(true);
                        } else if (result == 1) {
                            setting_secret_yesimage.setChecked(false);
                        }
                    } else if (status == 1) {
                        // For a change the box follows the requested type, not the returned
                        // result; for example, type 1 leaves it unchecked whatever the reply
                        // holds.
                        if (type == 1) {
                            setting_secret_yesimage.setChecked(false);
                            ToastUtil.showTextToast(getApplicationContext(), "设置隐私");
                        } else if (type == 0) {
                            setting_secret_yesimage.setChecked(true);
                            ToastUtil.showTextToast(getApplicationContext(), "取消隐私");
                        }
                    }
                    isCheckBox = setting_secret_yesimage.isChecked();
                }

                @Override
                public void onFail() {
                    // On a failed change the box returns to the last server-confirmed state and
                    // isCheckBox is not updated.
                    if (status == 0) {
                        // A failed read only shows a toast and leaves both the box and isCheckBox
                        // untouched.
                        ToastUtil.showTextToast(PrivateSecretSetting.this, "请稍后再试");
                    } else if (status == 1) {
                        setting_secret_yesimage.setChecked(isCheckBox);
                        ToastUtil.showTextToast(PrivateSecretSetting.this, "设置失败,请稍后再试");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YKActivityManager.getInstance().removeActivity(this);
    }
}
