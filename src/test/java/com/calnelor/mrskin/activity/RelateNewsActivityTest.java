/*
 * Opens the related-news screen for topic 201, lets its pull-to-refresh header animate, and checks
 * that the two news rows from the server show their titles and dates in the expected order.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.TrialScreens;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class RelateNewsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void relatedNewsListTheProductsNews() {
        Activity news = Robolectric.buildActivity(RelateNewsActivity.class,
                new Intent().putExtra("topicId", "201")).setup().get();
        // the list pulls itself to refresh: let the header's animation run
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The test waits for exactly two content rows before comparing, so a half-filled list is
        // not read.
        ServerRule.await(() -> texts(news, R.id.relate_news_content).size() == 2);

        assertEquals("[保湿面霜成分解读, 面霜的正确用法]", texts(news, R.id.relate_news_content).toString());
        assertEquals("[2025-12-01, 2025-12-05]", texts(news, R.id.relate_news_date).toString());
    }

    /**
     * Gathers the texts of views with this id anywhere under the window's decor view.
     */
    private static List<String> texts(Activity activity, int id) {
        return TrialScreens.texts(activity.getWindow().getDecorView(), id);
    }
}
