/*
 * Opens the category ranking screen for category "11" against ServerRule's fake server and
 * recreates it. It then checks that the first two fragments rank the same two products, one list
 * by score and one by user count. Finally it drives load-more into an empty page and into a failed
 * request.
 */
package com.calnelor.mrskin.activity;

import static com.calnelor.mrskin.activity.ListScreens.awaitShown;
import static com.calnelor.mrskin.activity.ListScreens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.ClassifyFragment;
import com.calnelor.mrskin.server.ServerRule;
import com.torvitor.IRecyclerView;
import com.torvitor.footer.LoadMoreFooterView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aCategoryRankingSortsByScoreAndByUsers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class);
        intent.putExtra(ClassifyActivity.ID, "11");
        intent.putExtra(ClassifyActivity.TITLE, "乳液面霜");
        ActivityController<ClassifyActivity> controller = Robolectric.buildActivity(ClassifyActivity.class, intent).setup();
        // 转屏重建后两页还是这个分类的两种排行
        controller.recreate();
        // Relies on the order getFragments returns after recreation: index 0 is the score ranking
        // and index 1 the user ranking, as the asserts below expect.
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        View byScore = tabs.get(0).getView();
        View byUsers = tabs.get(1).getView();
        // texts only counts shown views, so the wait ends once both lists have laid out their two
        // rows.
        awaitShown(() -> texts(byScore, R.id.right_grass_description).size() == 2
                && texts(byUsers, R.id.right_grass_description).size() == 2);

        // 综合评分：4.6 在 4.2 前；爱用排行：420 人用过在 88 人前
        assertEquals("[兰蔻菁纯面霜, 科颜氏高保湿面霜]", texts(byScore, R.id.right_grass_description).toString());
        assertEquals("[4.6, 4.2]", texts(byScore, R.id.classify_score_num).toString());
        assertEquals("[科颜氏高保湿面霜, 兰蔻菁纯面霜]", texts(byUsers, R.id.right_grass_description).toString());
        assertEquals("[420 人用过, 88 人用过]", texts(byUsers, R.id.classify_focus_num).toString());
        // Prices follow the score order: 兰蔻 at 4.6 costs 1380 and 科颜氏 at 4.2 costs 320.
        assertEquals("[¥1380, ¥320]", texts(byScore, R.id.right_grass_price).toString());

        // 下一页是空的：没有更多了
        LoadMoreFooterView footer = (LoadMoreFooterView) ((IRecyclerView) byScore.findViewById(R.id.product_irecyclerview)).getLoadMoreFooterView();
        // 上一页的底部一秒后才收起
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ClassifyFragment) tabs.get(0)).onLoadMore();
        awaitShown(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

        // 下一页没取到：底部收起，还能再取
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Renaming the first category's id in the server data is what makes this next request
        // fail; canLoadMore on the same footer then shows the footer was reset instead of being
        // left loading or at its end state.
        server.server.data().getAsJsonArray("categories").get(0).getAsJsonObject().addProperty("id", "gone");
        ((ClassifyFragment) tabs.get(0)).onLoadMore();
        awaitShown(footer::canLoadMore);
    }
}
