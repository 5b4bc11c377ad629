/*
 * Checks the top-users list for user 1. It shows the server's top users and not 小肤. A follow
 * button toggles between following and unfollowing and leaves the follows array at its starting
 * size. Pausing and resuming reloads the list from the top without repeating rows.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SuperUserListActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theTopUsersListWithAFollowToggle() {
        Screens.login("1");
        SuperUserListActivity top = Robolectric.setupActivity(SuperUserListActivity.class);
        Screens.awaitText(top, "肤肤达人");
        Screens.awaitText(top, "美美");
        // Only the list's own texts are searched, so the rest of the screen cannot satisfy this
        // check.
        assertFalse(Screens.texts(top.findViewById(R.id.superuser_list)).contains("小肤"));

        // Counted first, so one follow followed by one unfollow must bring the array back to this
        // size.
        int follows = server.server.data().getAsJsonArray("follows").size();
        Screens.row(top.findViewById(R.id.superuser_list), "美美").findViewById(R.id.follow_list_btn).performClick();
        ServerRule.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.row(top.findViewById(R.id.superuser_list), "美美").findViewById(R.id.follow_list_btn).performClick();
        ServerRule.await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(follows, server.server.data().getAsJsonArray("follows").size());
    }

    @Test
    public void comingBackToTheListLoadsItAgainFromTheTop() {
        Screens.login("1");
        ActivityController<SuperUserListActivity> top = Robolectric.buildActivity(SuperUserListActivity.class).setup();
        Screens.awaitText(top.get(), "美美");
        top.pause();
        // While paused, the fourth user gets user_type 2; its row can only appear if resuming
        // reloads the list.
        server.server.data().getAsJsonArray("users").get(3).getAsJsonObject().addProperty("user_type", "2");
        top.resume();
        Screens.awaitText(top.get(), "防晒小分队");
        // A single "美美" shows that the reload replaced the rows instead of appending to them.
        assertEquals(1, Collections.frequency(Screens.texts(top.get().findViewById(R.id.superuser_list)), "美美"));
    }
}
