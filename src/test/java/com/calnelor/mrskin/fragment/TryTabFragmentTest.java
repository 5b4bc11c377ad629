/*
 * Checks the trial tabs with a logged-in user. The free page lists three trials, marking the two
 * already applied for, and the discount page's seven buttons show states that depend on start and
 * end time, stock and earlier applications. The first switch to the discount page shows a dialog,
 * and closing it hides the marker and stores that the tab has been clicked. The helper finds a
 * page by its exact class, and the other helper reports which views of an id are visible.
 */
package com.calnelor.mrskin.fragment;

import static com.calnelor.mrskin.TrialScreens.await;
import static com.calnelor.mrskin.TrialScreens.logIn;
import static com.calnelor.mrskin.TrialScreens.texts;
import static com.calnelor.mrskin.TrialScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.ReportActivity;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall screen lets every trial row be laid out, so all seven discount buttons can be found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class TryTabFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void freeAndDiscountTrialsShowTheirStatesAndTheDiscountTabExplainsItselfOnce() throws Exception {
        // Logging in first is needed for the applied states to show.
        logIn();
        final ReportActivity host = Robolectric.setupActivity(ReportActivity.class);
        TryTabFragment tabs = new TryTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        // Waiting for the discount page also covers the free page, and both lists are then awaited
        // for their full counts.
        await(() -> page(tabs, TryDiscountFragment.class) != null);
        final View free = page(tabs, ProbationCenterFragment.class);
        final View discount = page(tabs, TryDiscountFragment.class);
        await(() -> texts(free, R.id.probation_center_item_title).size() == 3 && texts(discount, R.id.btn_apply).size() == 7);

        // 免费试用：申请过的显示已申请
        assertEquals(Arrays.asList("兰蔻小黑瓶精华", "雅诗兰黛眼霜", "资生堂红腰子"), texts(free, R.id.probation_center_item_title));
        // The "yes" tag shows on the first two trials, which were applied for, and the "no" tag
        // shows on the third.
        assertEquals(Arrays.asList(true, true, false), shown(free, R.id.probation_center_item_tag_yes_layout));
        assertEquals(Arrays.asList(false, false, true), shown(free, R.id.probation_center_item_tag_no_layout));
        assertEquals("试用装：7ml", texts(free, R.id.probation_center_item_istrial).get(0));
        // 折扣试用：按开始、结束时间、库存和是否申请过
        assertEquals(Arrays.asList("立即申请", "已抢光", "即将开抢", "已结束", "已经申请", "已经申请", "已经申请"), texts(discount, R.id.btn_apply));
        assertEquals("该试用已结束", texts(discount, R.id.discount_resttime).get(3));
        // Only the prefix is checked, since the remaining time counts down as time passes.
        assertTrue(texts(discount, R.id.discount_resttime).get(0).startsWith("距离结束"));

        final View marker = tabs.getView().findViewById(R.id.try_container_new);
        assertEquals(View.VISIBLE, marker.getVisibility());
        ((ViewPager) tabs.getView().findViewById(R.id.library_vp_view)).setCurrentItem(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_close).performClick();
        await(() -> marker.getVisibility() == View.GONE);
        // The click is stored with the current user manager, which is what keeps the explanation
        // from showing a second time.
        assertTrue(YKCurrentUserManager.getInstance().getTryClick());
    }

    /** The view of the tabs' pager page of this class (the free page is also a TryDiscountFragment). */
    private static View page(TryTabFragment tabs, Class<?> type) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // The class is compared exactly rather than with instanceof, because the free page is
            // also a TryDiscountFragment and would otherwise match the discount lookup.
            if (f.getClass() == type) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Gives one entry per view with the id, in the order views() returns them, with true where the
     * view is VISIBLE.
     */
    private static List<Boolean> shown(View root, int id) {
        List<Boolean> shown = new ArrayList<>();
        for (View v : views(root, id)) {
            shown.add(v.getVisibility() == View.VISIBLE);
        }
        return shown;
    }
}
