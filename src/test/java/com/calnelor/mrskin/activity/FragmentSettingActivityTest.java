/*
 * Robolectric tests of the settings screen against the ServerRule server. A form login loads the
 * user's tasks, and logout uploads them and clears them locally. A logout here turns a still-open
 * video list's follow button back to "add". A wrong password is refused, and a failed task upload
 * keeps the user logged in. The plan row opens the planner, whose calendar grows when a task is
 * added.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.TrialScreens;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.task.YKTaskManager;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theDataUserLogsInWithTheirTasksAndLogsOutUploadingThem() {
        FragmentSettingActivity setting = Robolectric.setupActivity(FragmentSettingActivity.class);
        logIn(setting, "123456");
        ServerRule.await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小肤", text(setting, R.id.setting_login_name));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_have_login_layout).getVisibility());
        // two tasks downloaded, one of them unfinished
        assertEquals("1", text(setting, R.id.setting_task_number));

        // The server's tasks are emptied so that the later size of 2 can only come from the logout
        // upload.
        JsonArray stored = server.server.data().getAsJsonArray("tasks");
        while (stored.size() > 0) {
            stored.remove(0);
        }
        setting.findViewById(R.id.activity_setting_layout_logout).performClick();
        // Logout waits for the upload first, so the test waits on the login state instead of the
        // click.
        ServerRule.await(() -> !YKCurrentUserManager.getInstance().isLogin());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored.size());
        assertTrue(YKTaskManager.getInstnace().getTaskList().isEmpty());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_no_login_layout).getVisibility());
    }

    @Test
    public void aLogoutHereShowsTheFollowedAuthorOfAListAsNotFollowed() {
        Screens.login("1");
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", "1");
        follow.addProperty("focus_uid", "2");
        // Adds a follow from user 1 to user 2, so the video list first shows the followed button.
        server.server.data().getAsJsonArray("follows").add(follow);
        // 美妆视频：作者是美美
        Intent videos = new Intent(RuntimeEnvironment.getApplication(), HomeFunctionActivity.class).putExtra("home_function_type", 2);
        ActivityController<HomeFunctionActivity> list = Robolectric.buildActivity(HomeFunctionActivity.class, videos).setup();
        // attention() gives the resource id of the first follow button's background, or 0 before
        // the list has rows.
        ListScreens.awaitShown(() -> attention(list.get()) == R.drawable.has_attention_btn);

        FragmentSettingActivity setting = Robolectric.setupActivity(FragmentSettingActivity.class);
        // The logout happens on another screen; the list activity stays created and must update
        // itself.
        setting.findViewById(R.id.activity_setting_layout_logout).performClick();
        ListScreens.awaitShown(() -> attention(list.get()) == R.drawable.add_attention_btn);
        // Destroys the list activity, which would otherwise remain alive after the test.
        list.destroy();
    }

    @Test
    public void aWrongPasswordIsRefusedAndAFailedUploadKeepsTheUserIn() {
        FragmentSettingActivity setting = Robolectric.setupActivity(FragmentSettingActivity.class);
        logIn(setting, "654321");
        ServerRule.await(() -> "请输入正确的用户名和密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(YKCurrentUserManager.getInstance().isLogin());

        logIn(setting, "123456");
        ServerRule.await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // the session has ended on the server, so the tasks can't be uploaded
        ((JsonObject) server.server.data().getAsJsonArray("users").get(0)).addProperty("token", "ended");
        setting.findViewById(R.id.activity_setting_layout_logout).performClick();
        ServerRule.await(() -> "任务同步失败，请检查网络后再退出".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(YKCurrentUserManager.getInstance().isLogin());
        // The unfinished task is still held locally after the failed upload.
        assertEquals(1, YKTaskManager.getInstnace().getUnfinishedTaskNumber());
    }

    @Test
    public void thePlanRowOpensThePlannerWithItsCalendar() {
        FragmentSettingActivity setting = Robolectric.setupActivity(FragmentSettingActivity.class);
        setting.findViewById(R.id.activity_setting_layout_plan).performClick();
        Intent started = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(MePlanActivity.class.getName(), started.getComponent().getClassName());

        MePlanActivity plan = Robolectric.buildActivity(MePlanActivity.class, started).setup().get();
        ListView tasks = (ListView) plan.findViewById(R.id.add_beautiful_task_lv);
        // The row is built straight from the adapter, without laying out the list.
        View row = tasks.getAdapter().getView(0, null, tasks);
        assertEquals("4000人已参加", ((TextView) row.findViewById(R.id.beautiful_task_listing_subtitle)).getText().toString());
        row.findViewById(R.id.beautiful_task_listing_addimage).performClick();
        assertEquals("已加入我的美丽计划", ShadowToast.getTextOfLatestToast());
        // After the task is added, the calendar list holds three entries.
        assertEquals(3, ((ListView) plan.findViewById(R.id.calendar_view)).getAdapter().getCount());
    }

    private static void logIn(FragmentSettingActivity setting, String password) {
        ((EditText) setting.findViewById(R.id.loginsetting_name)).setText("小肤");
        ((EditText) setting.findViewById(R.id.loginsetting_password)).setText(password);
        setting.findViewById(R.id.loginsetting_enter).performClick();
    }

    private static int attention(HomeFunctionActivity list) {
        List<View> buttons = TrialScreens.views(list.getWindow().getDecorView(), R.id.attention_btn);
        // The shadow tells which drawable resource the button's background was created from.
        return buttons.isEmpty() ? 0 : Shadows.shadowOf(buttons.get(0).getBackground()).getCreatedFromResId();
    }

    private static String text(FragmentSettingActivity setting, int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }
}
