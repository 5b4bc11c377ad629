/*
 * Launches the app's main screen through the manifest's launcher intent and drives it under
 * Robolectric against the fake server. Every test calls start(), which builds MainActivity with
 * its lifecycle run and waits until the home waterfall, the selection rows and the banner all have
 * content. The shared controller and main fields that start() sets are what the view helpers read
 * and what finish() destroys. The tests cover the bottom and home tabs, the function grid, banner
 * and selection clicks, paging and liking in the waterfall, the side drawer, and an offline
 * refresh.
 */
package com.calnelor.mrskin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.calnelor.mrskin.activity.ListScreens.awaitShown;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.HomeFunctionActivity;
import com.calnelor.mrskin.activity.ListScreens;
import com.calnelor.mrskin.activity.SearchLayoutActivity;
import com.calnelor.mrskin.activity.SliderMonthlyCollectionActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.adapter.ExperienceFallAdapter;
import com.calnelor.mrskin.fragment.DiscoveryFragment;
import com.calnelor.mrskin.fragment.HomeWaterfallFragment;
import com.calnelor.mrskin.fragment.NewHomeFragment;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.server.ServerRule;
import com.calnelor.mrskin.util.nestfulllistview.NestFullListView;
import com.calnelor.mrskin.viewpager.InfiniteViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvitor.IRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The manifest's launcher, started, with its home tab loaded from the server. */
    private void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest's launcher isn't MainActivity, before any content is checked.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
        // More than four waterfall items, at least one selection row and at least one banner dot
        // must all be present before a test goes on.
        awaitShown(() -> waterfall().getAdapter().getItemCount() > 4 && selection().getChildCount() > 0 && pagerCount() > 0);
    }

    /** The side menu's timer and the pages' follow listeners stop with the activity. */
    @After
    public void finish() {
        controller.destroy();
    }

    @Test
    public void theStartShowsTheHomeTabFilledFromTheServersData() {
        start();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.home_tabs);
        assertEquals("肤君精选", tabs.getTabAt(0).getText());
        assertEquals("美妆视频", tabs.getTabAt(1).getText());
        assertEquals(4, ((GridView) main.findViewById(R.id.home_function_grid)).getAdapter().getCount());
        // three selection rows and the two ad rows the page puts among them
        assertEquals(5, selection().getChildCount());
        assertEquals("换季护肤的三个小心机", ((TextView) selection().getChildAt(0).findViewById(R.id.item_select_title)).getText().toString());
        // the banner: one ad of slot 670, the three home focus images in the slots whose ads failed
        assertEquals(4, pagerCount());
        assertTrue(titlesAtTheEnd().contains("平价防晒推荐"));
    }

    @Test
    public void switchingToDiscoveryAndBackKeepsBothFragments() {
        start();
        // Both tab fragments are looked up by tag once, so the identity checks below can tell
        // whether switching replaced them.
        NewHomeFragment home = (NewHomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("discovery");
        ((TabLayout) main.findViewById(R.id.home_tabs)).getTabAt(1).select();
        ((TabLayout) main.findViewById(R.id.home_tabs)).getTabAt(0).select();

        main.findViewById(R.id.main_tab_discovery).performClick();
        // Running the main looper for 100 ms lets queued work from the click run before the hidden
        // states are read.
        idle();
        assertTrue(home.isHidden());
        assertFalse(discovery.isHidden());
        assertFalse(MainActivity.isHome);

        main.findViewById(R.id.main_tab_home).performClick();
        idle();
        // assertSame shows that both fragments are hidden and shown in place rather than
        // recreated.
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag("home"));
        assertSame(discovery, main.getSupportFragmentManager().findFragmentByTag("discovery"));
        assertFalse(home.isHidden());
        assertTrue(discovery.isHidden());
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertEquals(5, selection().getChildCount());
    }

    @Test
    public void aHomeGridItemOpensItsModule() {
        start();
        GridView grid = (GridView) main.findViewById(R.id.home_function_grid);
        grid.getChildAt(1).performClick();
        // Grid items are clicked by child index, so their order on the grid decides which module
        // each one opens.
        assertEquals(SliderMonthlyCollectionActivity.class.getName(), nextStarted().getComponent().getClassName());
        grid.getChildAt(0).performClick();
        final HomeFunctionActivity videos = Robolectric.buildActivity(HomeFunctionActivity.class, nextStarted()).setup().get();
        assertEquals("美妆视频", ((TextView) videos.findViewById(R.id.function_center_text)).getText().toString());
        // The video list's first title exists only once its data is bound; until then findViewById
        // returns null.
        awaitShown(() -> videos.findViewById(R.id.item_select_title) != null);
        assertEquals("三分钟学会伪素颜", ((TextView) videos.findViewById(R.id.item_select_title)).getText().toString());
    }

    @Test
    public void aRefreshKeepsTheBannersPagesUntilTheNewOnesCome() {
        start();
        // the next round has one focus image fewer: one ad and two images
        server.server.data().getAsJsonArray("focus_images").remove(0);
        final InfiniteViewPager pager = (InfiniteViewPager) main.findViewById(R.id.home_waterfall_viewpager);
        waterfall().setRefreshing(true);
        // the banner is laid out all the while its ads are fetched again
        awaitShown(() -> {
            // Each poll forces a fresh 720 by 480 pixel measure of the pager, so its layout runs
            // again while the new pages arrive.
            pager.forceLayout();
            pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            return pagerCount() == 3;
        });
    }

    @Test
    public void oneTapOnTheSearchBarOpensSearch() {
        start();
        main.findViewById(R.id.home_top_searchview).performClick();
        assertEquals(SearchLayoutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aBannerOrASelectionClickOpensTheWebPageWithItsUrl() {
        start();
        InfiniteViewPager pager = (InfiniteViewPager) main.findViewById(R.id.home_waterfall_viewpager);
        // The first ImageView child gets the click. Which banner page that is isn't fixed, so the
        // URL check below accepts topic 1, 2 or 3.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ImageView) {
                pager.getChildAt(i).performClick();
                break;
            }
        }
        Intent banner = nextStarted();
        assertEquals(YKWebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("url").matches(".*/h5/topic/[123]"));

        // The first selection row's experience item opens the web screen with topic 5 at the end
        // of its URL.
        selection().getChildAt(0).findViewById(R.id.home_experience_item).performClick();
        assertTrue(nextStarted().getStringExtra("url").endsWith("/h5/topic/5"));
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        JsonArray experiences = server.server.data().getAsJsonArray("experiences");
        JsonObject first = experiences.get(0).getAsJsonObject();
        for (int i = 0; i < 10; i++) {
            // Each copy shares every field of the first post except its id, 200 to 209 as strings,
            // and its title.
            JsonObject more = first.deepCopy();
            more.addProperty("id", "" + (200 + i));
            more.addProperty("title", "更多心得" + i);
            experiences.add(more);
        }
        start();
        // page 0 holds the ten newest; the oldest three are on page 1
        assertTrue(titlesAtTheEnd().contains("更多心得0"));
        assertFalse(titlesAtTheEnd().contains("秋冬保湿面霜测评"));

        // scrolling down to the end of the list asks for the next page
        final int count = waterfall().getAdapter().getItemCount();
        // titlesAtTheEnd left the list at its end, so scrolling back to the top first gives the
        // smooth scroll below a real path down to the end.
        waterfall().scrollBy(0, -100000);
        idle();
        waterfall().smoothScrollBy(0, 100000);
        // Only a grown item count shows that the next page was appended.
        awaitShown(() -> waterfall().getAdapter().getItemCount() > count);
        assertTrue(titlesAtTheEnd().contains("秋冬保湿面霜测评"));
    }

    @Test
    public void aLikeOnAWaterfallPostIsCountedAndShowsRed() throws Exception {
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject("{\"id\":\"1\",\"name\":\"小肤\",\"token\":\"token-1\"}")));
        // likeStatus is static and shared across tests, so it is cleared first; an old key could
        // otherwise satisfy the wait below.
        ExperienceFallAdapter.likeStatus.clear();
        start();
        // Called only for its scroll to the end, which lays out the cells looked up below; the
        // returned titles are ignored.
        titlesAtTheEnd();
        final JsonObject post = server.server.data().getAsJsonArray("experiences").get(0).getAsJsonObject();
        final int likes = post.get("availNums").getAsInt();
        // the cell asks whether it was liked as it is bound: a late answer would paint it gray again
        final String position = "" + (waterfall().getChildAdapterPosition(cell(post.get("title").getAsString())) - 2);
        awaitShown(() -> ExperienceFallAdapter.likeStatus.containsKey(position));
        likeButton(post.get("title").getAsString()).performClick();
        // The fixture object itself is read again, so its availNums rising by one shows the server
        // counted the like.
        awaitShown(() -> post.get("availNums").getAsInt() == likes + 1);
        // the cell is drawn again, red
        awaitShown(() -> Shadows.shadowOf(likeButton(post.get("title").getAsString()).getBackground()).getCreatedFromResId() == R.drawable.like_red);
    }

    private View likeButton(String title) {
        return cell(title).findViewById(R.id.item_like_button);
    }

    /** The waterfall's cell (the wrapper's two header rows come before the posts) with this title. */
    private View cell(String title) {
        // Only the children currently laid out are searched, and null comes back when none of them
        // carries the title.
        for (int i = 0; i < waterfall().getChildCount(); i++) {
            TextView cell = (TextView) waterfall().getChildAt(i).findViewById(R.id.home_exper_item_title);
            // contentEquals compares with the view's CharSequence text without turning it into a
            // String first.
            if (cell != null && title.contentEquals(cell.getText())) {
                return waterfall().getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theSideMenuOpensAndItsLoginEntryStartsTheLoginScreen() {
        start();
        main.findViewById(R.id.main_tab_menu).performClick();
        // the drawer slides in as it is drawn: draw it (computeScroll) while the time runs
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        awaitShown(() -> {
            // Each poll runs computeScroll once, which moves the drawer's slide on by the time
            // that has passed.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });

        main.findViewById(R.id.residmenu_info_loginlayout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anOfflineRefreshKeepsTheHomeListAndAnEmptyPageAfterLeavingIsDropped() throws Exception {
        start();
        HomeWaterfallFragment page = null;
        // The waterfall page sits among the home fragment's child fragments; the last one of that
        // type in the list is kept.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("home").getChildFragmentManager().getFragments()) {
            if (f instanceof HomeWaterfallFragment) page = (HomeWaterfallFragment) f;
        }
        int shown = waterfall().getAdapter().getItemCount();
        int banner = pagerCount();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the refresh below run offline.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        page.onRefresh();
        // One second on the main looper lets the refresh finish before both counts are compared
        // with those saved above.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, waterfall().getAdapter().getItemCount());
        assertEquals(banner, pagerCount());
        // The saved network is put back before the load-more, so that request isn't offline.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);

        page.onLoadMore();
        ListScreens.leaveBeforeTheReply(page);
    }

    private IRecyclerView waterfall() {
        return (IRecyclerView) main.findViewById(R.id.home_irecyclerview);
    }

    private NestFullListView selection() {
        return (NestFullListView) main.findViewById(R.id.home_todayselect_lv);
    }

    private int pagerCount() {
        InfiniteViewPager pager = (InfiniteViewPager) main.findViewById(R.id.home_waterfall_viewpager);
        // Counts the banner's dot views. The count is 0 while the pager has no adapter, which
        // start() uses to wait for the banner.
        return pager.getAdapter() == null ? 0 : ((ViewGroup) main.findViewById(R.id.point_group)).getChildCount();
    }

    /** The titles of the waterfall's last cells, scrolled to. */
    private String titlesAtTheEnd() {
        IRecyclerView list = waterfall();
        // A 100000 pixel scroll reaches the end of the list, and the idle lets it settle before
        // the children are read.
        list.scrollBy(0, 100000);
        idle();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Header rows lack the title view and are skipped. Titles come back joined with
            // newlines, and callers check them with contains.
            View title = list.getChildAt(i).findViewById(R.id.home_exper_item_title);
            if (title != null) {
                titles.append(((TextView) title).getText()).append('\n');
            }
        }
        return titles.toString();
    }

    private Intent nextStarted() {
        // Robolectric's queue gives out each started intent once, so consecutive calls return
        // consecutive starts.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private static void idle() {
        // Advances the main looper by 100 ms so that work queued up to then runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
