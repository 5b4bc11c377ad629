/*
 * Checks that the top-goods list loads its own groups page by page from the fake server. Nine
 * copies of the first group are added to the fixture. The first page binds ten rows, a load-more
 * brings the count to eleven, and a third load-more shows the checked toast and keeps eleven. The
 * test ends by starting one more load and leaving the screen before its reply.
 */
package com.calnelor.mrskin.fragment;

import static com.calnelor.mrskin.activity.ListScreens.awaitShown;
import static com.calnelor.mrskin.activity.ListScreens.texts;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.ListScreens;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindGoodfragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void topGoodsComeByPagesOfTheirOwnList() throws Exception {
        // 找尖货（ct 0）再加 9 组，共 11 组，分两页；排行的一组（ct 1）不在里面
        JsonArray goods = server.server.data().getAsJsonArray("top_goods");
        for (int i = 1; i <= 9; i++) {
            // deepCopy keeps each new group apart from the original, so only the copy's title
            // changes; the copy inherits every other field, ct included.
            JsonObject good = goods.get(0).getAsJsonObject().deepCopy();
            good.addProperty("title", "尖货" + i);
            goods.add(good);
        }
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FindGoodfragment fragment = new FindGoodfragment();
        // commitNow attaches the fragment synchronously, so getView below is already set.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.getView();
        awaitShown(() -> fragment.adapter.getItemCount() == 10 && !texts(page, R.id.item_findgood_title).isEmpty());
        assertEquals("秋冬面霜", texts(page, R.id.item_findgood_title).get(0));
        assertEquals("2款产品", texts(page, R.id.item_findgood_subTitle).get(0));

        fragment.onLoadMore();
        awaitShown(() -> fragment.adapter.getItemCount() == 11);
        // The next load-more is issued only once the footer reports that it can load again.
        awaitShown(fragment.loadMoreFooterView::canLoadMore);
        fragment.onLoadMore();
        awaitShown(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, fragment.adapter.getItemCount());

        // 空页在离开页面以后才到：不再提示
        awaitShown(fragment.loadMoreFooterView::canLoadMore);
        fragment.onLoadMore();
        ListScreens.leaveBeforeTheReply(fragment);
    }
}
