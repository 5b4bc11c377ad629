/*
 * Logs in and drives the trial screen's two lists. In the free-trial test, the second row's
 * receipt is confirmed through its dialog, and the test checks the screen, the server's stored row
 * and the report page the row then opens. In the discount-trial test, the row texts are checked
 * and the logistics page is opened from the second row. Pages are found by exact fragment class,
 * and server rows are found by id in the JSON data the test server holds.
 */
package com.calnelor.mrskin.activity;

import static com.calnelor.mrskin.TrialScreens.await;
import static com.calnelor.mrskin.TrialScreens.logIn;
import static com.calnelor.mrskin.TrialScreens.texts;
import static com.calnelor.mrskin.TrialScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.MyDiscountTryListFragment;
import com.calnelor.mrskin.fragment.MyFreeTryFragment;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MeProbationActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aSentFreeTrialIsConfirmedAndThenAsksForItsReport() throws Exception {
        logIn();
        MeProbationActivity activity = Robolectric.setupActivity(MeProbationActivity.class);
        // Position 0 is the first child page of the free-trial fragment, the one whose rows are
        // checked here.
        final View all = freePage(activity, 0);
        // The rows come from a server reply, so nothing is read until both titles are present.
        await(() -> texts(all, R.id.freetry_title).size() == 2);
        assertEquals(Arrays.asList("兰蔻小黑瓶精华", "雅诗兰黛眼霜"), texts(all, R.id.freetry_title));
        assertEquals(Arrays.asList("待提交", "已发货"), texts(all, R.id.freetry_type));
        assertEquals(Arrays.asList("提交报告", "确认收货"), texts(all, R.id.probation_item_info));

        // Index 1 is the second row, the one shown as shipped with a confirm-receipt action.
        views(all, R.id.probation_item_tag_layout).get(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // After confirmation, the second row's action becomes a report link like the first row's,
        // which shows that the list was refreshed.
        assertEquals(Arrays.asList("提交报告", "提交报告"), texts(all, R.id.probation_item_info));
        // Checks the change on the server side as well as on screen: row "22" of free_applies must
        // now hold state 4.
        assertEquals(4, apply("free_applies", "22").get("state").getAsInt());

        // The same row, clicked again, now starts the report page instead of the confirmation
        // dialog.
        views(all, R.id.probation_item_tag_layout).get(1).performClick();
        Intent report = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommitReportActivity.class.getName(), report.getComponent().getClassName());
        // The intent carries the probation id "2" rather than the server row id "22". The discount
        // flag defaults to true here, so false must have been put explicitly.
        assertEquals("2", report.getStringExtra("trial_probation_id"));
        assertFalse(report.getBooleanExtra("discount_try", true));
    }

    @Test
    public void aSentDiscountTrialShowsItsLogistics() throws Exception {
        logIn();
        MeProbationActivity activity = Robolectric.setupActivity(MeProbationActivity.class);
        ((ViewPager) activity.findViewById(R.id.me_probation_vp)).setCurrentItem(1);
        final View discount = fragment(activity, MyDiscountTryListFragment.class).getView();
        await(() -> texts(discount, R.id.discounttry_type).size() == 3);
        assertEquals(Arrays.asList("待付款", "已发货", "试用中"), texts(discount, R.id.discounttry_type));
        assertEquals("本次支付：560.00 (含押金: 461.00 )", texts(discount, R.id.pay_money).get(0));
        // The first row is awaiting payment, so its logistics block is hidden.
        assertEquals(View.GONE, views(discount, R.id.ems_layout).get(0).getVisibility());

        // The second, shipped row opens the logistics page. That page is built from the recorded
        // intent, and it also loads its data asynchronously.
        views(discount, R.id.to_ems).get(1).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        final TryEMSActivity ems = Robolectric.buildActivity(TryEMSActivity.class, started).setup().get();
        final View list = ems.findViewById(R.id.ems_recyclerview);
        await(() -> texts(list, R.id.ems_context).size() == 2);
        assertEquals(Arrays.asList("快件已到达上海转运中心", "快件已揽收"), texts(list, R.id.ems_context));
        assertEquals("薇诺娜舒敏乳", texts(list, R.id.product_title).get(0));
        assertTrue(texts(list, R.id.ems_order).get(0).contains("SF1234567890"));
    }

    /**
     * Reads the child fragment list of the free-trial host by index, so position follows that
     * manager's order. The view is null if the child has not created it.
     */
    private static View freePage(MeProbationActivity activity, int position) {
        Fragment host = fragment(activity, MyFreeTryFragment.class);
        return host.getChildFragmentManager().getFragments().get(position).getView();
    }

    /**
     * Matches the class exactly, so a subclass does not count. Throws an AssertionError naming the
     * class when no fragment matches.
     */
    private static Fragment fragment(MeProbationActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f;
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    /**
     * Scans the named JSON array and compares each "id" as a string. The AssertionError message is
     * the missing id.
     */
    private JsonObject apply(String list, String id) {
        for (Object row : server.server.data().getAsJsonArray(list)) {
            if (((JsonObject) row).get("id").getAsString().equals(id)) {
                return (JsonObject) row;
            }
        }
        throw new AssertionError(id);
    }
}
