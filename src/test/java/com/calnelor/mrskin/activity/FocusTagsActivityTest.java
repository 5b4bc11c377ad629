/*
 * Robolectric test that the logged-in user's followed tags show as chips. Tapping the first chip
 * must start the search screen with keyword "保湿" and tag id "3".
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FocusTagsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void myTagsShowAndOneSearchesByItself() {
        Screens.login("1");
        FocusTagsActivity tags = Robolectric.setupActivity(FocusTagsActivity.class);
        // "兰蔻" is the last chip, so once it shows, both tags have loaded.
        Screens.awaitText(tags, "兰蔻");
        FlexboxLayout chips = tags.findViewById(R.id.flexbox);
        assertEquals(Arrays.asList("保湿", "兰蔻"), Screens.texts(chips));

        chips.getChildAt(0).performClick();
        Intent search = Shadows.shadowOf(tags).getNextStartedActivity();
        assertEquals(SearchLayoutActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("保湿", search.getStringExtra("keyword"));
        assertEquals("3", search.getStringExtra("tagid"));
    }
}
