/*
 * Checks that the page bridge reports the logged-in user's id as "userid:" followed by the id, and
 * that it follows login changes made after the bridge was built.
 */
package com.calnelor.mrskin.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YKWebJsGetUserInfoClassTest {

    @Test
    public void thePageGetsTheUsersIdAndAnEmptyOneWhenNobodyIsLoggedIn() throws Exception {
        YKWebJsGetUserInfoClass bridge = new YKWebJsGetUserInfoClass(Robolectric.setupActivity(Activity.class));
        // The bridge is built before the user is set, so the expected "7" shows the id is read
        // when getUserId is called.
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject("{\"id\":\"7\"}")));
        assertEquals("userid:7", bridge.getUserId());

        YKCurrentUserManager.getInstance().clearLoginUser();
        // With nobody logged in the prefix stays and the id is empty, not the text "null".
        assertEquals("userid:", bridge.getUserId());
    }
}
