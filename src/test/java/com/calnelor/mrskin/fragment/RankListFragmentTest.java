/*
 * Hosts the ranking fragment in a bare FragmentActivity and checks what it binds from the fake
 * server: the ranked goods group, plus the category and authority lists in the list's header. It
 * then checks the intents those rows start. The brand authority screen is built from its captured
 * intent and its order is checked. Finally, two offline refreshes must leave the row count
 * unchanged, and a load-more is started before the screen is left.
 */
package com.calnelor.mrskin.fragment;

import static com.calnelor.mrskin.activity.ListScreens.awaitShown;
import static com.calnelor.mrskin.activity.ListScreens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.AuthorityActivity;
import com.calnelor.mrskin.activity.ClassifyActivity;
import com.calnelor.mrskin.activity.ListScreens;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RankListFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theRankingsListTheirGoodsAndOpenTheAuthorityAndCategoryRankings() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        RankListFragment fragment = new RankListFragment();
        // commitNow makes the view exist before it is read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.getView();
        // 两个表头在列表的头部里，列表排过版后才挂上
        awaitShown(() -> texts(page, R.id.classify_title).size() == 3 && !texts(page, R.id.item_findgood_title).isEmpty());
        RecyclerView authorities = (RecyclerView) page.findViewById(R.id.authority_list);
        RecyclerView categories = (RecyclerView) page.findViewById(R.id.classify_list);
        assertEquals(2, authorities.getChildCount());

        // 排行的尖货只有 ct 1 这一组
        assertEquals("[防晒榜]", texts(page, R.id.item_findgood_title).toString());
        assertEquals("[乳液面霜, 精华, 防晒]", texts(categories, R.id.classify_title).toString());

        categories.getChildAt(0).performClick();
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each
        // click's intent is read exactly once.
        Intent classify = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ClassifyActivity.class.getName(), classify.getComponent().getClassName());
        assertEquals("11", classify.getStringExtra(ClassifyActivity.ID));
        assertEquals("乳液面霜", classify.getStringExtra(ClassifyActivity.TITLE));

        // 品牌权威榜按关注人数排
        authorities.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        // Robolectric doesn't start the activity itself, so it is built and set up from the
        // captured intent.
        AuthorityActivity authority = Robolectric.buildActivity(AuthorityActivity.class, started).setup().get();
        View list = authority.findViewById(R.id.activity_authority_rv);
        awaitShown(() -> texts(list, R.id.activity_authority_item_title).size() == 3);
        assertEquals("[雅诗兰黛, 兰蔻, 科颜氏]", texts(list, R.id.activity_authority_item_title).toString());
        // The follower counts 560, 320 and 150 fall in that order, which is the descending order
        // the titles are expected in.
        assertEquals("[560 人关注, 320 人关注, 150 人关注]", texts(list, R.id.activity_authority_item_num).toString());

        // 没有网时下拉两次：列表换成存下的那一组，不会重复
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        RecyclerView.Adapter<?> rows = ((RecyclerView) page.findViewById(R.id.product_irecyclerview)).getAdapter();
        int shown = rows.getItemCount();
        // Both refreshes run with no active network, and the count taken before them is the one
        // expected after.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        fragment.onRefresh();
        fragment.onRefresh();
        // Advancing the main looper by one second lets queued work from the refreshes run before
        // the count is compared.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, rows.getItemCount());
        // The saved network is put back so the load-more below doesn't run offline.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);

        // 空页在离开页面以后才到：不再提示
        fragment.onLoadMore();
        ListScreens.leaveBeforeTheReply(fragment);
    }
}
