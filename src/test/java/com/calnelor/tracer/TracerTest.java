/*
 * Tests the tracer's file buffering and its upload to the local test server. The first case
 * records eleven traces through AddUpUtil and then waits until the server holds one batch and the
 * store lists one file. It checks that the batch holds the first ten traces in order and that only
 * the file with the eleventh remains on disk. The second case holds the background writes in a
 * list until both traces are made, which shows that each trace keeps its own copy of a map that is
 * later reused.
 */
package com.calnelor.tracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.server.ServerRule;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.tracer.db.LogDBUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TracerTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void eleventhTraceStartsANewFileAndUploadsTheFirstTen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int i = 1; i <= 11; i++) {
            AddUpUtil.getaddUpUtil().addUp("click" + i);
        }
        // uploaded, then the sent file is dropped from the store: only the file holding the 11th trace is left
        LogDBUtil store = LogDBUtil.getInstance(MrSkinApplication.getApplication());
        // Both conditions are awaited because the upload can be seen before the sent file's record
        // is removed from the store.
        ServerRule.await(() -> server.server.data().has("traces") && store.selectAllFailedLogs().size() == 1);

        JsonArray batches = server.server.data().getAsJsonArray("traces");
        // Only one batch is sent: the eleventh trace opens a new file, and that file is not
        // uploaded here.
        assertEquals(1, batches.size());
        JsonObject batch = batches.get(0).getAsJsonObject();
        JsonArray tracks = batch.getAsJsonObject("postdata").getAsJsonArray("tracks");
        assertEquals(10, tracks.size());
        // Order is kept: the first track is click1 and the tenth is click10.
        assertEquals("click1", tracks.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("click10", tracks.get(9).getAsJsonObject().get("id").getAsString());
        assertEquals("Android", batch.getAsJsonObject("system").get("os").getAsString());
        // The remaining file's directory holds a single file, so the uploaded file was removed
        // from disk as well as from the store.
        assertEquals(1, new File(store.selectAllFailedLogs().get(0).getFilePath()).getParentFile().list().length);
    }

    @Test
    public void twoTracesMadeWithOneReusedMapKeepTheirOwnValues() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the writes wait on the background until both traces are made, as on a busy phone
        List<Runnable> background = new ArrayList<>();
        // The AsyncTask executor only collects each runnable, and the loop below then runs them in
        // the order they were queued.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Tracer tracer = new Tracer(MrSkinApplication.getApplication());
        Map<String, String> map = new HashMap<>();
        map.put("id", "cell1");
        tracer.trace("show", map);
        // The same map is cleared and refilled, so if the tracer held on to the map, both writes
        // would show cell2.
        map.clear();
        map.put("id", "cell2");
        tracer.trace("show", map);
        for (Runnable write : background) {
            write.run();
        }

        String file = LogDBUtil.getInstance(MrSkinApplication.getApplication()).selectAllFailedLogs().get(0).getFilePath();
        String log = new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
        // The log text is passed as the assertion message, so it is printed if the check fails.
        assertTrue(log, log.contains("\"id\":\"cell1\"") && log.contains("\"id\":\"cell2\""));
    }
}
