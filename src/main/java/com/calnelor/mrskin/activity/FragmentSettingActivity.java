/*
 * Hosts the settings fragment and two rows below it for phone change and privacy settings. The
 * fragment reports login changes back through this activity, which then refreshes the shared
 * follow state. The two extra pages need a logged-in user. If there is none, the login screen is
 * shown first, and the page opens only if that login succeeds.
 */
package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.activity.base.YKActivityManager;
import com.calnelor.mrskin.fragment.SettingFragment;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.LoginStateChangedListener;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.FollowSynchronize;

/**
 * 设置页：SettingFragment 的登录、计划、退出登录，下面是更换手机号和隐私设置
 */
public class FragmentSettingActivity extends BaseActivity implements View.OnClickListener, LoginStateChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_setting);
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.setting_phone_change).setOnClickListener(this);
        findViewById(R.id.setting_secret).setOnClickListener(this);
        // After recreation the fragment manager restores the old SettingFragment by itself, so
        // adding one here again would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_fragment_container, new SettingFragment()).commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs both for the fragment added in onCreate and for one restored after recreation, so
        // the listener is set in either case.
        if (fragment instanceof SettingFragment) {
            ((SettingFragment) fragment).setListener(this);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // 登录状态变了，列表里的关注状态跟着刷新
        FollowSynchronize.getFollowSynchronize().synchronizeState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.setting_phone_change:
                openAfterLogin(PhoneChangeActivity.class);
                break;
            case R.id.setting_secret:
                openAfterLogin(PrivateSecretSetting.class);
                break;
        }
    }

    /** 需要登录的页面，未登录时先登录 */
    private void openAfterLogin(final Class<?> activityClass) {
        // A logged-in user goes straight to the page; otherwise the page opens only from the login
        // callback.
        if (YKCurrentUserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, activityClass));
        } else {
            YKActivityManager.getInstance().showLogin(this, new YKCurrentUserManager.ILoginCallback() {
                @Override
                public void loginCallback(YKResult result, YKUser user) {
                    // A failed or cancelled login opens nothing, and the user stays on settings.
                    if (result.isSucceeded()) {
                        startActivity(new Intent(FragmentSettingActivity.this, activityClass));
                    }
                }
            });
        }
    }
}
