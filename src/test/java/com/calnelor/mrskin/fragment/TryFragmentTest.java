/*
 * Checks that the trial screen's two buttons switch its pager between the free and discount pages
 * and mark the chosen button as selected. The first switch to the discount page shows an
 * explaining dialog, and closing it hides the new-feature marker. After the dialog record is
 * cleared, switching away and back again shows no dialog, so the explanation appears only once.
 */
package com.calnelor.mrskin.fragment;

import static com.calnelor.mrskin.TrialScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TryFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The discovery tab's trials: the two buttons switch the pages; the discount page explains itself the first time only. */
    @Test
    public void theButtonsSwitchBetweenFreeAndDiscountTrials() throws Exception {
        // ReportActivity is used only as a host activity for the fragment.
        ReportActivity host = Robolectric.setupActivity(ReportActivity.class);
        TryFragment tryFragment = new TryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tryFragment).commitNow();
        View view = tryFragment.getView();
        ViewPager pager = (ViewPager) view.findViewById(R.id.try_vp_view);
        // Both pages must be attached to the pager before the buttons are used.
        await(() -> pager.getChildCount() == 2);
        // The free button starts out selected.
        assertTrue(view.findViewById(R.id.free_try).isSelected());

        view.findViewById(R.id.discount_try).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(view.findViewById(R.id.discount_try).isSelected());
        assertFalse(view.findViewById(R.id.free_try).isSelected());
        // Dismissing the explaining dialog is what hides the marker.
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> view.findViewById(R.id.try_container_new).getVisibility() == View.GONE);

        // Clearing Robolectric's dialog record makes getLatestDialog return null unless a new
        // dialog is shown.
        ShadowDialog.reset();
        view.findViewById(R.id.free_try).performClick();
        view.findViewById(R.id.discount_try).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The second switch to the discount page shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
