/*
 * Drives the search screen under Robolectric against the fake server held by ServerRule. Typing
 * into the static search box and clicking the search button fills one SearchFragment per result
 * kind, and the tests read each fragment's rows through ListScreens.texts. One test covers the
 * full four-tab search and its no-result state. One covers the product-only mode opened with
 * HIDE_ALL_TAB, across a recreation and through the add-product round trip. The last covers the
 * single posts tab opened for a followed tag.
 */
package com.calnelor.mrskin.activity;

import static com.calnelor.mrskin.activity.ListScreens.awaitShown;
import static com.calnelor.mrskin.activity.ListScreens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.SearchFragment;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchLayoutActivityTest {

    /**
     * The add-product test reads server.server.data() back to check the product_feedback entry
     * that the add screen posted.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aKeywordFindsTheMatchingProductPostNewsAndUserOnly() {
        SearchLayoutActivity search = Robolectric.setupActivity(SearchLayoutActivity.class);
        search(search, "防晒");
        // Tabs are taken by position, in the order the fragment manager lists them: products,
        // posts, news and users.
        List<Fragment> tabs = tabs(search);
        View products = tabs.get(0).getView(), posts = tabs.get(1).getView(), news = tabs.get(2).getView(), users = tabs.get(3).getView();
        // The condition given to awaitShown requires exactly one row in all four lists at once,
        // which is the state the assertions below read.
        awaitShown(() -> texts(products, R.id.search_layout_title).size() == 1 && texts(posts, R.id.myExperienceTitleTextView).size() == 1
                && texts(news, R.id.search_layout_newtitle).size() == 1 && texts(users, R.id.my_friend_list_item_title).size() == 1);
        assertEquals("安耐晒金瓶防晒乳", texts(products, R.id.search_layout_title).get(0));
        assertEquals("暂无报价", texts(products, R.id.search_layout_price).get(0));
        assertEquals("平价防晒推荐", texts(posts, R.id.myExperienceTitleTextView).get(0));
        assertEquals("防晒霜怎么涂才够", texts(news, R.id.search_layout_newtitle).get(0));
        assertEquals("防晒小分队", texts(users, R.id.my_friend_list_item_title).get(0));
        assertEquals("0粉丝，1关注", texts(users, R.id.my_friend_list_item_content).get(0));

        // 再搜一个没有的词：每页都换成没有搜到，普通搜索不给添加产品
        search(search, "雪花秀");
        // The news tab isn't checked here, and the posts list only has to lose its earlier row.
        awaitShown(() -> texts(products, R.id.no_data_text).size() == 1 && texts(users, R.id.no_data_text).size() == 1
                && texts(posts, R.id.myExperienceTitleTextView).isEmpty());
        assertEquals("没有搜到'雪花秀'的产品", texts(products, R.id.no_data_text).get(0));
        assertEquals("没有搜到'雪花秀'的用户", texts(users, R.id.no_data_text).get(0));
        assertEquals(View.GONE, products.findViewById(R.id.no_data_add).getVisibility());
    }

    @Test
    public void anUnknownProductFromTheBagOffersAddingIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLayoutActivity.class);
        intent.putExtra(SearchLayoutActivity.HIDE_ALL_TAB, true);
        // The controller is kept, not just the activity, so the same screen can be recreated
        // below.
        ActivityController<SearchLayoutActivity> controller = Robolectric.buildActivity(SearchLayoutActivity.class, intent).setup();
        search(controller.get(), "雪花秀");
        View first = tabs(controller.get()).get(0).getView();
        awaitShown(() -> texts(first, R.id.no_data_text).size() == 1);
        // 转屏重建后再搜：还是只搜产品
        controller.recreate();
        // After recreate, the controller hands back the new instance; the earlier reference points
        // to the destroyed one.
        SearchLayoutActivity search = controller.get();
        // The tab strip stays hidden after recreation, so the product-only mode carried by the
        // intent survives it.
        assertEquals(View.GONE, search.findViewById(R.id.search_tabs).getVisibility());
        search(search, "雪花秀");
        View products = tabs(search).get(0).getView();
        awaitShown(() -> texts(products, R.id.no_data_text).size() == 1);
        // In product-only mode the empty state carries a different message from the normal search,
        // and it offers the add entry clicked next.
        assertEquals("妆品库尚未收录该妆品", texts(products, R.id.no_data_text).get(0));

        products.findViewById(R.id.no_data_add).performClick();
        // Robolectric only records the started activity, so the captured intent is used to build
        // the add screen by hand.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(search).getNextStartedActivityForResult();
        AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class, started.intent).setup().get();
        // The first submit, with brand and name still empty, is expected to produce a toast; the
        // fields are filled before the second submit.
        add.findViewById(R.id.add_product_commit).performClick();
        assertEquals("请填写品牌和产品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_product_brand)).setText("雪花秀");
        ((EditText) add.findViewById(R.id.add_product_name)).setText("滋盈生人参面霜");
        add.findViewById(R.id.add_product_commit).performClick();
        // Waits until the add screen is finishing after its request, so the server data read below
        // already holds the entry.
        ServerRule.await(add::isFinishing);
        JsonObject sent = server.server.data().getAsJsonArray("product_feedback").get(0).getAsJsonObject();
        assertEquals("雪花秀", sent.get("brand").getAsString());
        assertEquals("滋盈生人参面霜", sent.get("product").getAsString());

        // 添加后回到搜索：搜索框清空
        Shadows.shadowOf(search).receiveResult(started.intent, Shadows.shadowOf(add).getResultCode(), null);
        // mSearchEdit is a static field, read here without going through the activity.
        assertEquals("", SearchLayoutActivity.mSearchEdit.getText().toString());
        assertEquals(View.GONE, products.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void aFollowedTagOpensItsPostsAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLayoutActivity.class);
        intent.putExtra("keyword", "保湿");
        intent.putExtra("hide", true);
        intent.putExtra("tagid", "3");
        SearchLayoutActivity search = Robolectric.buildActivity(SearchLayoutActivity.class, intent).setup().get();
        List<Fragment> tabs = tabs(search);
        // The keyword, hide and tagid extras together leave a single SearchFragment, the posts
        // list.
        assertEquals(1, tabs.size());
        View posts = tabs.get(0).getView();
        awaitShown(() -> texts(posts, R.id.myExperienceTitleTextView).size() == 1);
        assertEquals("秋冬保湿面霜测评", texts(posts, R.id.myExperienceTitleTextView).get(0));
    }

    /** 只取搜索页：Glide 也会往 Activity 里挂一个自己的 Fragment */
    private static List<Fragment> tabs(SearchLayoutActivity search) {
        List<Fragment> tabs = new ArrayList<>();
        // Callers index the result by position, so they rely on the order in which the fragment
        // manager lists its fragments.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) tabs.add(f);
        }
        return tabs;
    }

    private static void search(SearchLayoutActivity search, String keyword) {
        // Writes through the static mSearchEdit rather than a view found on the passed activity;
        // only the button click goes through that activity.
        SearchLayoutActivity.mSearchEdit.setText(keyword);
        search.findViewById(R.id.search_btn).performClick();
    }
}
