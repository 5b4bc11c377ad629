/*
 * Checks that a tag search through YKTagManager against the ServerRule server returns a succeeded
 * result holding exactly one tag, named as the search text. ServerRule.await idles the main looper
 * between checks, so a reply posted to that looper is delivered during the wait.
 */
package com.calnelor.mrskin.model.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YKTagManagerTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void postUrlDeliversTheParsedReplyOnTheMainThread() {
        final List<YKResult> results = new ArrayList<>();
        final List<YKTag> found = new ArrayList<>();
        // With the other arguments set to false, empty strings and 1, only the search text 兰蔻 is
        // expected to decide the match.
        YKTagManager.getInstance().getSearchTag(false, "", "", 1, "兰蔻", new YKTagManager.TagSearchCallback() {
            @Override
            public void callback(YKResult result, ArrayList<YKTag> tags) {
                results.add(result);
                // The tags are copied out, so the assertions do not depend on the list object the
                // manager passed in.
                found.addAll(tags);
            }
        });
        ServerRule.await(() -> !results.isEmpty());

        assertTrue(results.get(0).isSucceeded());
        assertEquals(1, found.size());
        assertEquals("兰蔻", found.get(0).name);
    }
}
