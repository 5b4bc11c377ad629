/*
 * Checks the daily quote pager. Its cards come from the fake server and survive recreation, and
 * the left and right arrows hide at the ends. A logged-in user's like on a card is stored once,
 * and a second tap adds nothing.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaySignListActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theQuoteCardsComeFromTheServerAndTheArrowsStepThroughThem() {
        ActivityController<DaySignListActivity> controller = Robolectric.buildActivity(DaySignListActivity.class).setup();
        // Waiting here lets the first instance finish loading before recreate, so the checks below
        // cover the recreated activity.
        shown(controller.get());
        // 转屏重建后还是这些卡片
        controller.recreate();
        DaySignListActivity activity = shown(controller.get());
        ViewPager pager = activity.findViewById(R.id.daysignlist_vp);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("好好护肤，就是好好爱自己。", text(pager.getChildAt(0), R.id.daysign_content_content));
        assertEquals("14", text(pager.getChildAt(0), R.id.daysign_content_datenum));
        // With two cards, the first card hides the left arrow; after one step right, the second
        // and last card hides the right arrow.
        assertEquals(View.GONE, activity.findViewById(R.id.toleft_icon).getVisibility());

        activity.findViewById(R.id.toright_icon).performClick();
        // Runs the queued page change before the pager position is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toleft_icon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toright_icon).getVisibility());
    }

    @Test
    public void aLikeOnAQuoteCardCountsOnce() throws Exception {
        // A user with id, token and auth is set directly in the manager, so the like request goes
        // out as this user without a login screen.
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject("{\"id\":\"1\",\"name\":\"小肤\",\"token\":\"token-1\",\"auth\":\"token-1\"}")));
        DaySignListActivity activity = open();
        View thumb = ((ViewPager) activity.findViewById(R.id.daysignlist_vp)).getChildAt(0).findViewById(R.id.daysign_content_thumb);

        thumb.performClick();
        ServerRule.await(() -> likes().size() == 1);
        thumb.performClick();
        // The second tap ends in this toast, and the count below shows that no second like reached
        // the server.
        ServerRule.await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, likes().size());
        assertEquals(R.drawable.daysign_like_select, Shadows.shadowOf(thumb.getBackground()).getCreatedFromResId());
    }

    /**
     * The test expects a like on the first card to land in the second daily mark of the server
     * data.
     */
    private com.google.gson.JsonArray likes() {
        JsonObject mark = server.server.data().getAsJsonArray("daily_marks").get(1).getAsJsonObject();
        return mark.getAsJsonArray("likes");
    }

    private DaySignListActivity open() {
        return shown(Robolectric.buildActivity(DaySignListActivity.class).setup().get());
    }

    /**
     * Waits for the adapter to fill from the server, then idles the main looper so the pager has
     * laid out its card views.
     */
    private static DaySignListActivity shown(DaySignListActivity activity) {
        ViewPager pager = activity.findViewById(R.id.daysignlist_vp);
        ServerRule.await(() -> pager.getAdapter().getCount() > 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
