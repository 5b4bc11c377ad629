/*
 * Checks login through the app's own flow: a page asks for login with a callback, and the login
 * screen that this starts is driven directly. A correct phone and password log in, the callback
 * hears the user exactly once, and the home page's write button then goes straight to picking
 * photos. A wrong password shows the server's message and logs nobody in. The Weibo, QQ and WeChat
 * sign-ins report no app or failure, and nobody is logged in.
 */
package com.calnelor.mrskin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.ReportActivity;
import com.calnelor.mrskin.activity.SelectAllPictureActivity;
import com.calnelor.mrskin.activity.base.YKActivityManager;
import com.calnelor.mrskin.fragment.NewHomeFragment;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Gets the user from each successful login callback. JUnit builds a new test instance for each
     * test, so the list starts empty every time.
     */
    private final List<YKUser> loggedIn = new ArrayList<>();

    @Test
    public void theDataUsersPhoneAndPasswordLogInAndTheWaitingPageHearsOnce() {
        LoginActivity login = openLogin();
        submit(login, "13800000001", "123456");
        // The login screen finishes only on success, so the wait marks the end of the login.
        ServerRule.await(login::isFinishing);

        assertTrue(YKCurrentUserManager.getInstance().isLogin());
        assertEquals("token-1", YKCurrentUserManager.getInstance().getUser().getToken());
        // Exactly one entry shows that the waiting page was told once.
        assertEquals(1, loggedIn.size());
        assertEquals("小肤", loggedIn.get(0).getName());

        // 账号绑定过手机号：首页的写心得直接去选照片，不再要求绑定
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // A fresh home page is hosted after login so that it reads the logged-in user.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewHomeFragment()).commitNow();
        // Granting storage access lets the click go on to the photo picker instead of stopping at
        // a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host.get().findViewById(R.id.add_experience_icon).performClick();
        // A user with a bound phone gets no binding prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(SelectAllPictureActivity.class.getName(),
                Shadows.shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        // Destroying the host ends the activity once the test is done with it.
        host.destroy();
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsMessage() {
        LoginActivity login = openLogin();
        submit(login, "13800000001", "654321");
        ServerRule.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(YKCurrentUserManager.getInstance().isLogin());
        // A refused login leaves the screen open.
        assertFalse(login.isFinishing());
        // The callback adds only successful results, so nothing was reported as a login.
        assertTrue(loggedIn.isEmpty());
    }

    @Test
    public void theSignInAppsReportCancelOrNoAppAndNobodyIsLoggedIn() {
        // the settings page's Weibo entry starts the Weibo sign-in at once
        Intent sina = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("sina", "sina");
        // The "sina" extra makes the login screen start the Weibo sign-in as soon as it opens.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, sina).setup().get();
        // showedToast looks through all the toasts shown, so the check still passes if a later
        // toast follows.
        ServerRule.await(() -> ShadowToast.showedToast("Auth exception : 未安装微博"));

        login.findViewById(R.id.login_qq).performClick();
        // The QQ result arrives asynchronously, so the test waits for it.
        ServerRule.await(() -> "QQ登录失败".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.login_weixin).performClick();
        // The WeChat check runs synchronously, so the toast is asserted without a wait.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        assertFalse(YKCurrentUserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    /** A page asks for login the way the app does, and the login screen it starts comes up. */
    private LoginActivity openLogin() {
        ReportActivity page = Robolectric.setupActivity(ReportActivity.class);
        // The callback is what the waiting page hears. Only a successful result records the user.
        YKActivityManager.getInstance().showLogin(page, new YKCurrentUserManager.ILoginCallback() {
            @Override
            public void loginCallback(YKResult result, YKUser user) {
                if (result.isSucceeded()) {
                    loggedIn.add(user);
                }
            }
        });
        // Robolectric records the intent, and the login screen is built from it so that it gets
        // the same extras the app passes.
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /**
     * Fills in both fields and presses the button; the result arrives asynchronously.
     */
    private static void submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }
}
