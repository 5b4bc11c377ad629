/*
 * Checks that the user and the phone number saved through YKCurrentUserManager outlive the loss of
 * the singleton, and that clearLoginUser removes the user from what a new instance loads.
 * forgetInstance nulls the static field, so each getInstance after it has to rebuild its state
 * from storage; the assertions therefore show what was persisted rather than what was held in
 * memory.
 */
package com.calnelor.mrskin.model.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.MrSkinApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class YKCurrentUserManagerTest {

    @Test
    public void theUserAndTheBoundPhoneSurviveARestartUntilLogout() throws Exception {
        forgetInstance();
        YKCurrentUserManager manager = YKCurrentUserManager.getInstance();
        assertFalse(manager.isLogin());
        manager.setUser(YKUser.parse(new JSONObject("{\"id\":\"7\",\"name\":\"小肤\",\"token\":\"t7\"}")));
        manager.saveUserPhone(MrSkinApplication.getApplication(), "13800000007");

        // From here on, only data that setUser and saveUserPhone wrote to storage can be seen.
        forgetInstance();
        manager = YKCurrentUserManager.getInstance();
        assertTrue(manager.isLogin());
        assertEquals("t7", manager.getUser().getToken());
        assertEquals("13800000007", manager.getUserPhone(MrSkinApplication.getApplication()));

        manager.clearLoginUser();
        // Without this reset, the check would only see the in-memory instance that clearLoginUser
        // already changed.
        forgetInstance();
        assertNull(YKCurrentUserManager.getInstance().getUser());
    }

    /** What a restart of the app does to the manager: the next getInstance builds it anew. */
    private static void forgetInstance() throws Exception {
        // getDeclaredField needs the exact declared name or it throws NoSuchFieldException;
        // setAccessible allows the write even if the field is not public, and set with a null
        // target writes the static field.
        Field instance = YKCurrentUserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
