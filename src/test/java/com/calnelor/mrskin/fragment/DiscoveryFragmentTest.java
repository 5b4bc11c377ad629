/*
 * Checks the discovery screen's three tabs. Its experience tab shows the recommend and follow
 * pages followed by the server's tags, and its recommend page lists two topics. The new-review
 * page lists three reviews and swaps the write icon for the category icon, and a trial page is
 * among the pager's pages. A second test follows the write button through its gates: login, then
 * phone binding, then with a stored draft an action sheet whose draft choice opens the writer with
 * that draft and removes it.
 */
package com.calnelor.mrskin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.WritingExperienceActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.server.ServerRule;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.util.ActionSheetDialogTest;
import com.calnelor.mrskin.util.AppUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A very tall screen gives the lists room to lay out all their rows, so every row's views can be
 * found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class DiscoveryFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theExperienceReviewAndTrialPagesLoad() {
        // Hosts the fragment in a bare activity and returns only once its view exists.
        FragmentActivity host = ExperienceFragmentTest.host(new DiscoveryFragment());
        // Tab titles are joined by single spaces, so the string lists the three tabs in order.
        assertEquals("心得 评新品 抢试用", ExperienceFragmentTest.tabTitles((TabLayout) host.findViewById(R.id.discovery_tabs)));

        // 心得: the recommend and follow pages, then the server's tags; the recommend page lists its topics
        ServerRule.await(() -> host.findViewById(R.id.sliding_tabs) != null
                && ((TabLayout) host.findViewById(R.id.sliding_tabs)).getTabCount() == 5);
        // The two fixed pages come first, followed by the server's three tags.
        assertEquals("推荐 关注 护肤 修护 防晒", ExperienceFragmentTest.tabTitles((TabLayout) host.findViewById(R.id.sliding_tabs)));
        List<String> topics = new ArrayList<>();
        // The lambda runs again on each poll, so the list is cleared first to keep titles from
        // earlier passes from piling up.
        ServerRule.await(() -> {
            topics.clear();
            ExperienceFragmentTest.collect(host.getWindow().getDecorView(), R.id.experience_title, topics);
            return topics.size() == 2;
        });
        // The check runs across the whole window, so it covers every page that is attached at the
        // time.
        assertEquals("[#换季保湿#, #通勤防晒#]", topics.toString());

        // 评新品: the reviews, with the category icon in place of the write icon
        ((ViewPager) host.findViewById(R.id.discovery_vp_view)).setCurrentItem(1);
        // Cleared on each poll for the same reason as the topics above.
        List<String> reviews = new ArrayList<>();
        ServerRule.await(() -> {
            reviews.clear();
            ExperienceFragmentTest.collect(host.getWindow().getDecorView(), R.id.product_new_title, reviews);
            return reviews.size() == 3;
        });
        assertEquals("[新款保湿面霜上手, 修护精华一周评测, 轻薄防晒新品对比]", reviews.toString());
        // On the review page the category icon shows and the write icon is hidden.
        assertEquals(View.VISIBLE, host.findViewById(R.id.catologe_icon).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.add_experience_icon).getVisibility());

        // 抢试用
        boolean trials = false;
        // The first fragment in the activity is the discovery fragment, and its child fragments
        // are the pager's pages.
        for (Fragment page : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            trials |= page instanceof TryFragment;
        }
        // Only the presence of a trial page is checked, not what it shows.
        assertTrue(trials);
    }

    @Test
    public void writingAnExperienceAsksForLoginThenAPhoneThenOffersTheDraft() throws Exception {
        FragmentActivity host = ExperienceFragmentTest.host(new DiscoveryFragment());
        View add = host.findViewById(R.id.add_experience_icon);
        // With nobody logged in, the click starts the login screen.
        add.performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // A logged-in user without a stored phone gets the phone-binding prompt instead.
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject("{\"id\":\"1\",\"name\":\"小肤\",\"token\":\"token-1\"}")));
        add.performClick();
        assertEquals("当前操作需要绑定手机号才能继续，是否绑定？",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With a stored phone and a saved draft, the click offers an action sheet.
        YKCurrentUserManager.getInstance().saveUserPhone(host, "13800000001");
        AppUtil.saveExperience(host, "1", "草稿里的标题", new PublishItem());
        add.performClick();
        // Choosing to read from the draft box starts the writer with the draft passed as the
        // "bitmaps" extra.
        ActionSheetDialogTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "草稿箱中读取").performClick();
        Intent writing = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(WritingExperienceActivity.class.getName(), writing.getComponent().getClassName());
        assertEquals("草稿里的标题", ((PublishItem) writing.getSerializableExtra("bitmaps")).titleStr);
        // Reading the draft removes it.
        assertFalse(AppUtil.hasDraft(host));
    }
}
