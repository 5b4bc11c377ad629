/*
 * Checks that YKTrialEventCountManager asks the server how many trials are waiting for the
 * logged-in user, passes that count to its callback, and also stores it on YKCurrentUserManager.
 * The server's data yields four, so 4 is expected in both places.
 */
package com.calnelor.mrskin.model.managers;

import static com.calnelor.mrskin.TrialScreens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YKTrialEventCountManagerTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The menu's badge: a free trial sent, one waiting for its report, a discount trial to pay and one whose reports are due. */
    @Test
    public void theTrialsWaitingForTheUserAreCountedForTheMenuBadge() throws Exception {
        // Logs in first, since the count belongs to the current user.
        logIn();
        final List<Integer> counts = new ArrayList<>();
        YKTrialEventCountManager.getInstance().requestEventCount("1", new YKTrialEventCountManager.TrialEventCountCallback() {
            @Override
            public void callback(YKResult result, int count) {
                assertTrue(result.isSucceeded());
                counts.add(count);
            }
        });
        ServerRule.await(() -> !counts.isEmpty());
        assertEquals(4, (int) counts.get(0));
        // The stored copy lets a reader get the count later without a new request.
        assertEquals(4, YKCurrentUserManager.getInstance().getTrialEventCount());
    }
}
