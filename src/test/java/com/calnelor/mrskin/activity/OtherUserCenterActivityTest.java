/*
 * Covers follows and privacy across two accounts. As user 1, following user 2 flips her button and
 * puts 美美 in my follow list and 小肤 in her fans, and the fans list survives recreation. As user 2,
 * turning the profile secret makes both her profile and the server refuse her lists to user 1.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherUserCenterActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aFollowShowsInMyFollowsAndInTheirFans() {
        Screens.login("1");
        OtherUserCenterActivity her = profile("2");
        Screens.awaitText(her, "敏感肌的修护精华");
        assertTrue(Screens.texts(her.getWindow().getDecorView()).contains("+关注"));

        her.findViewById(R.id.focus_button).performClick();
        Screens.awaitText(her, "已关注");

        MyFriendListActivity mine = Robolectric.buildActivity(MyFriendListActivity.class,
                new Intent().putExtra("type", 0).putExtra("tab", 0)).setup().get();
        // Opened without a userid, type 0 with tab 0 lists the logged-in user's follows, where 美美
        // must now appear with her counts.
        Screens.awaitText(mine, "美美");
        assertTrue(Screens.texts(mine.getWindow().getDecorView()).contains("1个粉丝数，1篇心得"));

        her.findViewById(R.id.other_layout_fans).performClick();
        ActivityController<MyFriendListActivity> hers = Robolectric.buildActivity(MyFriendListActivity.class,
                Shadows.shadowOf(her).getNextStartedActivity()).setup();
        // The fans screen is built from the Intent the profile started, so its extras are exactly
        // the ones the profile set.
        Screens.awaitText(hers.get(), "小肤");
        Screens.awaitText(hers.get(), "TA的粉丝");
        // 转屏重建后还是她的粉丝
        hers.recreate();
        Screens.awaitText(hers.get(), "小肤");
    }

    @Test
    public void aProfileMadeSecretHidesItsLists() {
        Screens.login("2");
        PrivateSecretSetting setting = Robolectric.setupActivity(PrivateSecretSetting.class);
        CheckBox open = setting.findViewById(R.id.setting_secret_yesimage);
        // Waits for the setting to load as checked, so the click below turns it off rather than
        // on.
        ServerRule.await(open::isChecked);
        open.performClick();
        ServerRule.await(() -> "设置隐私".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(open.isChecked());

        Screens.login("1");
        OtherUserCenterActivity her = profile("2");
        Screens.awaitText(her, "美美");
        her.findViewById(R.id.other_layout_fans).performClick();
        // With the profile secret, tapping her fans starts no activity and shows the secret_des
        // text instead.
        assertNull(Shadows.shadowOf(her).getNextStartedActivity());
        assertEquals(her.getString(R.string.secret_des), ShadowToast.getTextOfLatestToast());

        // 服务器也不给她的列表
        Robolectric.buildActivity(MyFriendListActivity.class,
                new Intent().putExtra("type", 1).putExtra("tab", 1).putExtra("userid", "2")).setup();
        // Opened directly with her userid, the list skips the profile's own check, so the refusal
        // has to come back in the server's reply.
        ServerRule.await(() -> "该用户已设置隐私，无法查看".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static OtherUserCenterActivity profile(String id) {
        return Robolectric.buildActivity(OtherUserCenterActivity.class, new Intent().putExtra("id", id)).setup().get();
    }
}
