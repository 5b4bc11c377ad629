/*
 * Checks that under the app's default report policy an analytics event is kept in the local table
 * and sent only by the batch upload. After Initialize with policy 1, an event is posted at once
 * and never stored. The test server collects posted events under "hvt_events", which the
 * assertions read.
 */
package com.jalsavan.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsavan.analytics.common.HVTConstants;
import com.jalsavan.analytics.dao.HVTGetInfoFromFile;
import com.jalsavan.analytics.util.HParams;
import com.jalsavan.analytics.util.HVTInfoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HVTAgentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void actionIsStoredThenUploadedInABatch_orSentAtOnceUnderRealtimePolicy() throws Exception {
        MrSkinApplication app = MrSkinApplication.getApplication();
        HVTInfoService store = new HVTInfoService(app);
        HVTAgent agent = new HVTAgent(app, "mrskin");
        HParams params = new HParams();
        params.getParams().put("id", "42");

        // the app's default report policy keeps events until the batch upload
        agent.send("action", "click", params, null);
        // Polls until the event's row shows up in the table.
        ServerRule.await(() -> store.getScrollData(HVTConstants.HVT_DATA_TABLE, 50).size() == 1);
        // Nothing reaches the server before the batch upload runs.
        assertFalse(server.server.data().has("hvt_events"));

        // run is called directly, so the upload finishes on the test thread and the checks below
        // need no waiting.
        new HVTGetInfoFromFile(app, HVTConstants.HVT_DATA_TABLE, HVTConstants.PRE_HVT_URL).run();
        JsonArray events = server.server.data().getAsJsonArray("hvt_events");
        assertEquals(1, events.size());
        JsonObject event = events.get(0).getAsJsonObject();
        // The event type is "act", ua is the name given to the agent, act_name is send's second
        // argument, and the parameter id is sent as the array p_id.
        assertEquals("act", event.get("type").getAsString());
        assertEquals("mrskin", event.get("ua").getAsString());
        assertEquals("click", event.getAsJsonObject("data").get("act_name").getAsString());
        assertEquals("42", event.getAsJsonObject("data").getAsJsonArray("p_id").get(0).getAsString());
        // After the upload the sent row is gone from the table.
        assertEquals(0, store.getScrollData(HVTConstants.HVT_DATA_TABLE, 50).size());

        // policy 1 posts each event at once
        HVTAgent.Initialize(app, 1);
        agent.send("action", "share", params, null);
        // The count reaches 2, the batch event plus this share, while the table stays empty, so
        // the event was posted without being stored.
        ServerRule.await(() -> server.server.data().getAsJsonArray("hvt_events").size() == 2);
        assertEquals(0, store.getScrollData(HVTConstants.HVT_DATA_TABLE, 50).size());
    }
}
