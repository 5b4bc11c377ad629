/*
 * Logs in, opens the cosmetic bag, waits until both pages have loaded their product, and checks
 * each page's list texts. It then checks that the add button opens the search page with the
 * all-tab hidden.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCosmeticBagActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theBagShowsWantedAndUsedProductsAndAddsThroughSearch() {
        Screens.login("1");
        MyCosmeticBagActivity bag = Robolectric.setupActivity(MyCosmeticBagActivity.class);
        Screens.awaitText(bag, "兰蔻小黑瓶");
        Screens.awaitText(bag, "温和洁面乳");
        // Index 0 is the first page's fragment and index 1 the second's. Each list is read only
        // within its own page's view.
        List<Fragment> pages = bag.getSupportFragmentManager().getFragments();
        assertEquals(Arrays.asList("兰蔻小黑瓶", "50ml ￥760.0"), Screens.texts(pages.get(0).getView().findViewById(R.id.cosmetic_bag_list)));
        assertEquals(Arrays.asList("温和洁面乳", "120g"), Screens.texts(pages.get(1).getView().findViewById(R.id.cosmetic_bag_list)));

        bag.findViewById(R.id.add_product_btn).performClick();
        Intent search = Shadows.shadowOf(bag).getNextStartedActivity();
        assertEquals(SearchLayoutActivity.class.getName(), search.getComponent().getClassName());
        // The extra defaults to false here, so the check passes only if the page set it to true.
        assertTrue(search.getBooleanExtra(SearchLayoutActivity.HIDE_ALL_TAB, false));
    }
}
