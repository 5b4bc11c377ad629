/*
 * Checks the experience screen's tag pages. A tag's posts load ten per page until a load-more call
 * finds nothing and shows a toast. Following a user on the follow page flips that user's follow
 * button in the recommend list. With no network, a new screen shows the tags of the last list even
 * after the server has dropped one. Static helpers, shared with the discovery test, host a
 * fragment, join tab titles, find the pager's shown page and collect the texts of one view id.
 */
package com.calnelor.mrskin.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.TrialScreens;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The tall screen lets each page lay out all of its loaded cards, so the card counts match the
 * loaded posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class ExperienceFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aTagsExperiencesComeByPagesUntilTheEnd() {
        // 防晒 gets 11 more posts: 12 in all, a page of 10 and one of 2
        JsonArray experiences = server.server.data().getAsJsonArray("experiences");
        // Eleven copies of the first post get ids "90" to "910", titles "防晒 0" to "防晒 10" and
        // catalog "3", giving that tag twelve posts in all.
        for (int i = 0; i < 11; i++) {
            JsonObject post = experiences.get(0).deepCopy().getAsJsonObject();
            post.addProperty("id", "9" + i);
            post.addProperty("title", "防晒 " + i);
            JsonArray catalogs = new JsonArray();
            catalogs.add(new JsonPrimitive("3"));
            post.add("catalog_ids", catalogs);
            experiences.add(post);
        }
        // The false argument leaves out the recommend and follow pages, so only the server's three
        // tags become tabs.
        FragmentActivity host = host(new ExperienceFragment(false));
        TabLayout tabs = (TabLayout) host.findViewById(R.id.sliding_tabs);
        ServerRule.await(() -> tabs.getTabCount() == 3);
        assertEquals("护肤 修护 防晒", tabTitles(tabs));

        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The first page holds ten posts.
        ServerRule.await(() -> titles(host).size() == 10);
        // The first card is the last post added, "防晒 10", so the newest post comes first.
        assertEquals("防晒 10", titles(host).get(0));

        ExperienceRecyFragment page = (ExperienceRecyFragment) currentPage(host);
        page.onLoadMore();
        // The second page adds the remaining two posts, which brings the count to twelve.
        ServerRule.await(() -> titles(host).size() == 12);
        // The twelfth card is the tag's post that was already in the data, which is the oldest.
        assertEquals("平价防晒推荐", titles(host).get(11));

        page.onLoadMore();
        // A third call finds no more posts, shows a toast and leaves the list unchanged.
        ServerRule.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, titles(host).size());
    }

    @Test
    public void aUserFollowedInTheFollowPageShowsFollowedInTheRecommendList() throws Exception {
        // Logs in as the first user in the server's data, so following is done on that user's
        // behalf.
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject(
                server.server.data().getAsJsonArray("users").get(0).toString())));
        // The default constructor adds the recommend and follow pages ahead of the three tags.
        FragmentActivity host = host(new ExperienceFragment());
        TabLayout tabs = (TabLayout) host.findViewById(R.id.sliding_tabs);
        ServerRule.await(() -> tabs.getTabCount() == 5);
        assertEquals("推荐 关注 护肤 修护 防晒", tabTitles(tabs));
        // 美美's post in the recommend list, not followed yet
        ServerRule.await(() -> attentionOf(host) == R.drawable.add_attention_btn);

        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(1);
        List<String> names = new ArrayList<>();
        ServerRule.await(() -> {
            names.clear();
            // The header names are read from the follow page only, not from the whole window.
            collect(currentPage(host).getView(), R.id.header_name, names);
            return names.size() == 3;
        });
        // The third card has an empty name.
        assertEquals("[美美, 肤肤达人, ]", names.toString());
        // The first follow button belongs to 美美, whose post also appears in the recommend list.
        TrialScreens.views(currentPage(host).getView(), R.id.follow_btn).get(0).performClick();

        // The recommend card's button changes to the followed drawable without a reload by the
        // test.
        ServerRule.await(() -> attentionOf(host) == R.drawable.has_attention_btn);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkTheTagsOfTheLastListAreShown() {
        FragmentActivity online = host(new ExperienceFragment(false));
        ServerRule.await(() -> ((TabLayout) online.findViewById(R.id.sliding_tabs)).getTabCount() == 3);
        // The server drops a tag after the first list is loaded, so a list that matches the first
        // one cannot have come from the server.
        server.server.data().getAsJsonArray("experience_catalogs").remove(0);

        ConnectivityManager connectivity = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection for the next screen.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        FragmentActivity offline = host(new ExperienceFragment(false));
        // Read without a wait, so the offline tags are in place as soon as the fragment is
        // committed.
        assertEquals("护肤 修护 防晒", tabTitles((TabLayout) offline.findViewById(R.id.sliding_tabs)));
    }

    /** The drawable of the follow button on the recommend list's experience card. */
    private static int attentionOf(FragmentActivity host) {
        // Returns 0 while the recommend page has no view or no follow button yet, so the awaits
        // above keep polling.
        for (android.support.v4.app.Fragment page : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof RecommendFragment && page.getView() != null) {
                List<View> buttons = TrialScreens.views(page.getView(), R.id.attention_btn);
                // The background's resource id identifies which follow drawable is shown.
                return buttons.isEmpty() ? 0 : Shadows.shadowOf(buttons.get(0).getBackground()).getCreatedFromResId();
            }
        }
        return 0;
    }

    /**
     * commitNow attaches the fragment synchronously, so its views can be looked up as soon as this
     * returns.
     */
    static FragmentActivity host(android.support.v4.app.Fragment fragment) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    static String tabTitles(TabLayout tabs) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // A space goes before every title except the first.
            titles.append(i == 0 ? "" : " ").append(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }

    /** The page the experience pager shows now. */
    static android.support.v4.app.Fragment currentPage(FragmentActivity host) {
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewpager);
        for (android.support.v4.app.Fragment page : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            // The page must be marked visible to the user and sit directly in the pager, because
            // the pager keeps neighbouring pages attached too.
            if (page.getUserVisibleHint() && page.getView() != null && page.getView().getParent() == pager) {
                return page;
            }
        }
        // Fails the test when no page is shown, rather than returning null.
        throw new AssertionError("no page shown");
    }

    /** The titles of the experience cards the shown page lists, top to bottom, left column first. */
    static List<String> titles(FragmentActivity host) {
        List<String> titles = new ArrayList<>();
        collect(currentPage(host).getView(), R.id.experienceTitleTextView1, titles);
        return titles;
    }

    /**
     * Appends to the caller's list, so callers that poll clear it before each pass.
     */
    static void collect(View view, int id, List<String> out) {
        out.addAll(TrialScreens.texts(view, id));
    }
}
