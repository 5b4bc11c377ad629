/*
 * Opens the more-experiences page for experience id "201" without logging in, waits for its two
 * posts, and checks their titles and like counts in order across the whole window.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.TrialScreens;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class MoreExperienceActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void moreExperiencesListTheProductsPosts() {
        Activity more = Robolectric.buildActivity(MoreExperienceActivity.class,
                new Intent().putExtra("expId", "201")).setup().get();
        // Waits for exactly two titles, so the assertions below run only after the list is
        // complete.
        ServerRule.await(() -> texts(more, R.id.experienceTitleTextView1).size() == 2);

        // List.toString gives "[a, b]", so these checks fix both the values and their order.
        assertEquals("[秋冬保湿面霜测评, 平价防晒推荐]", texts(more, R.id.experienceTitleTextView1).toString());
        assertEquals("[3, 0]", texts(more, R.id.item_like_sum).toString());
    }

    /**
     * Searches from the decor view, so matching views anywhere in the window are read.
     */
    private static List<String> texts(Activity activity, int id) {
        return TrialScreens.texts(activity.getWindow().getDecorView(), id);
    }
}
