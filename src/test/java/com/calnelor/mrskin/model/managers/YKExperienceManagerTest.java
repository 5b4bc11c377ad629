/*
 * Runs YKExperienceManager against the local server that ServerRule starts: one test lists the
 * first page for a tag, and the other walks through liking. Each request answers through a
 * callback, so the results are collected into lists, and ServerRule.await idles the main looper
 * until the expected number of callbacks has arrived.
 */
package com.calnelor.mrskin.model.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YKExperienceManagerTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aTagsFirstPageIsListedAndKeptForTheNextStart() {
        final List<ArrayList<YKExperience>> pages = new ArrayList<>();
        YKExperienceManager.getInstance().postYKExperienceData("0", "1", new YKExperienceManager.Callback() {
            @Override
            public void callback(YKResult result, ArrayList<YKExperience> topicData) {
                pages.add(topicData);
            }
        });
        ServerRule.await(() -> !pages.isEmpty());

        assertEquals(2, pages.get(0).size());
        assertEquals("平价防晒推荐", pages.get(0).get(0).getTitle());
        assertEquals("小肤", pages.get(0).get(0).getAuthor().getName());
        // The manager must also hold the same two items itself, not only pass them to the
        // callback.
        assertEquals(2, YKExperienceManager.getInstance().getExperienceData().size());
    }

    @Test
    public void aLikeTurnsOnOnceAndASecondLikeSaysItWasGiven() {
        final List<Integer> statuses = new ArrayList<>();
        // The same callback serves all four calls; it asserts success on every reply and records
        // the status in order of arrival.
        YKExperienceManager.LikeCallBack record = new YKExperienceManager.LikeCallBack() {
            @Override
            public void callback(YKResult result, int likestatus) {
                assertTrue(result.isSucceeded());
                statuses.add(likestatus);
            }
        };
        YKExperienceManager manager = YKExperienceManager.getInstance();
        manager.getLikeStatus("101", "1", 2, record);
        // Each await waits for exactly one more callback, so the four calls run strictly one after
        // another and the server receives them in this order.
        ServerRule.await(() -> statuses.size() == 1);
        manager.commitLike("101", "1", 2, record);
        ServerRule.await(() -> statuses.size() == 2);
        manager.commitLike("101", "1", 2, record);
        ServerRule.await(() -> statuses.size() == 3);
        manager.getLikeStatus("101", "1", 2, record);
        ServerRule.await(() -> statuses.size() == 4);

        // Pairs each call with its status: the query before any like, the first commit, the
        // repeated commit, and the query after them.
        assertEquals("[0, 0, 1, 1]", statuses.toString());
        // The server's own stored record is checked as well as the callbacks: after both commits,
        // availNums of the first experience must read 4.
        assertEquals(4, server.server.data().getAsJsonArray("experiences").get(0).getAsJsonObject().get("availNums").getAsInt());
    }
}
