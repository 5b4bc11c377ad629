package com.calnelor.mrskin.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.calnelor.mrskin.activity.ReportActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YKActivityManagerTest {

    @Test
    public void showLoginOpensTheLoginScreenAndReportsItsResultOnce() {
        ReportActivity activity = Robolectric.setupActivity(ReportActivity.class);
        final List<YKResult> results = new ArrayList<>();
        com.calnelor.mrskin.main.YKActivityManager.getInstance().showLogin(activity, new YKCurrentUserManager.ILoginCallback() {
            @Override
            public void loginCallback(YKResult result, YKUser user) {
                results.add(result);
            }
        });

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.calnelor.mrskin.login.LoginActivity", started.getComponent().getClassName());

        // 登录页结束时把结果交回；回调只用一次
        YKResult ok = new YKResult(YKResult.SUCCESS, "");
        YKActivityManager.getInstance().loginFinished(ok, new YKUser());
        YKActivityManager.getInstance().loginFinished(new YKResult(YKResult.FAILED, ""), null);
        assertEquals(1, results.size());
        assertSame(ok, results.get(0));
    }
}
