/*
 * Opens HomeFunctionActivity with different home_function_type values and checks which title and
 * fragment each one gets. It then checks that the video list and the topics page cope with the
 * user leaving while a request is still out.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.ExperienceFragment;
import com.calnelor.mrskin.fragment.FindGoodfragment;
import com.calnelor.mrskin.fragment.FoundFragment;
import com.calnelor.mrskin.fragment.NewProductValuatingFragment;
import com.calnelor.mrskin.fragment.TryTabFragment;
import com.calnelor.mrskin.fragment.VideoFragment;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HomeFunctionActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void eachModuleOfTheHomeGridOpensItsPage() {
        // Types 2, 5, 7 and 10 are checked for title and fragment class; type 4 below expects an
        // empty centre title.
        check(2, "美妆视频", VideoFragment.class);
        check(5, "找尖货", FindGoodfragment.class);
        check(7, "评新品", NewProductValuatingFragment.class);
        check(10, "美妆心得", ExperienceFragment.class);
        // the trials bring their own title bar
        assertEquals(View.GONE, check(4, "", TryTabFragment.class).findViewById(R.id.function_title_layout).getVisibility());
        // the topics page fills from the server
        final HomeFunctionActivity topics = check(6, "精选", FoundFragment.class);
        ServerRule.await(() -> topics.findViewById(R.id.home_topic_title) != null);
        assertEquals("秋冬护肤指南", ((TextView) topics.findViewById(R.id.home_topic_title)).getText().toString());
    }

    @Test
    public void theVideoListRefreshesInPlaceAndAnEmptyPageAfterLeavingIsDroppedThereAndInTheTopics() throws Exception {
        JsonArray videos = server.server.data().getAsJsonArray("videos");
        // Pads the server's video list to ten entries with deep copies, so each added entry is its
        // own JsonObject; with three entries, seven copies of the first are added.
        for (int i = videos.size(); i < 10; i++) {
            videos.add(videos.get(0).deepCopy());
        }
        HomeFunctionActivity module = check(2, "美妆视频", VideoFragment.class);
        VideoFragment page = (VideoFragment) module.getSupportFragmentManager().findFragmentById(R.id.function_continer);
        RecyclerView list = module.findViewById(R.id.follow_list);
        ListScreens.awaitShown(() -> module.findViewById(R.id.item_select_title) != null);
        // 下拉刷新，回复到来之前列表又排了一次版
        page.onRefresh();
        // The 3000 px scroll is what forces that layout pass while the refresh is still out.
        list.scrollBy(0, 3000);
        ListScreens.awaitShown(() -> module.findViewById(R.id.item_select_title) != null);

        page.onLoadMore();
        // Removes the page once the load-more reply is queued and only then runs the reply, so any
        // exception from the late reply fails the test.
        ListScreens.leaveBeforeTheReply(page);

        // 精选的空页也一样
        HomeFunctionActivity topics = check(6, "精选", FoundFragment.class);
        FoundFragment found = (FoundFragment) topics.getSupportFragmentManager().findFragmentById(R.id.function_continer);
        ServerRule.await(() -> topics.findViewById(R.id.home_topic_title) != null);
        // Starts another topics request from the loaded page, so leaveBeforeTheReply has a reply
        // to wait for.
        found.getDataTopic(false);
        ListScreens.leaveBeforeTheReply(found);
    }

    /**
     * Idles the main looper so the fragment transaction has run before the title and the fragment
     * in function_continer are checked, then returns the activity for further checks.
     */
    private static HomeFunctionActivity check(int type, String title, Class<? extends Fragment> page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeFunctionActivity.class).putExtra("home_function_type", type);
        HomeFunctionActivity module = Robolectric.buildActivity(HomeFunctionActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) module.findViewById(R.id.function_center_text)).getText().toString());
        assertEquals(page, module.getSupportFragmentManager().findFragmentById(R.id.function_continer).getClass());
        return module;
    }
}
