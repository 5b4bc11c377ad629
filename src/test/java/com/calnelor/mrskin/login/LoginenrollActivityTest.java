/*
 * Checks registration. A name the server already has is refused with a toast and the screen stays
 * open. A new name registers and the screen closes. Logging in with the new name and password
 * through the registration manager then returns that user with a non-empty token, which shows that
 * the account was stored on the server.
 */
package com.calnelor.mrskin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKLoginRegistCallback;
import com.calnelor.mrskin.model.managers.YKLoginRegisteManager;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginenrollActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aNewNameRegistersAndLogsInButATakenOneIsRefused() {
        // "小肤" already exists in the server's data, so this registration is refused.
        LoginenrollActivity taken = enroll("小肤", "pw");
        ServerRule.await(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());

        LoginenrollActivity enroll = enroll("新肤", "pw2");
        // The screen finishes only after a successful registration.
        ServerRule.await(enroll::isFinishing);

        final List<YKUser> users = new ArrayList<>();
        // Logging in through the manager directly checks that the new name and password are stored
        // on the server.
        YKLoginRegisteManager.getInstance().postLoginRegiste("新肤", "pw2", new YKLoginRegistCallback() {
            @Override
            public void callback(YKResult result, YKUser user) {
                users.add(user);
            }
        });
        // The callback arrives asynchronously, so the test waits until the list has an entry.
        ServerRule.await(() -> !users.isEmpty());
        // A user with a non-empty token shows the login succeeded.
        assertTrue(users.get(0) != null && !users.get(0).getToken().isEmpty());
        assertEquals("新肤", users.get(0).getName());
    }

    private static LoginenrollActivity enroll(String name, String password) {
        LoginenrollActivity enroll = Robolectric.setupActivity(LoginenrollActivity.class);
        ((EditText) enroll.findViewById(R.id.enroll_name)).setText(name);
        ((EditText) enroll.findViewById(R.id.enroll_password)).setText(password);
        // Returns straight after the click, so callers wait for the asynchronous outcome.
        enroll.findViewById(R.id.enroll_btn).performClick();
        return enroll;
    }
}
