package com.calnelor.tracer;

import static org.junit.Assert.assertEquals;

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

import java.io.File;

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
        ServerRule.await(() -> server.server.data().has("traces") && store.selectAllFailedLogs().size() == 1);

        JsonArray batches = server.server.data().getAsJsonArray("traces");
        assertEquals(1, batches.size());
        JsonObject batch = batches.get(0).getAsJsonObject();
        JsonArray tracks = batch.getAsJsonObject("postdata").getAsJsonArray("tracks");
        assertEquals(10, tracks.size());
        assertEquals("click1", tracks.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("click10", tracks.get(9).getAsJsonObject().get("id").getAsString());
        assertEquals("Android", batch.getAsJsonObject("system").get("os").getAsString());
        assertEquals(1, new File(store.selectAllFailedLogs().get(0).getFilePath()).getParentFile().list().length);
    }
}
