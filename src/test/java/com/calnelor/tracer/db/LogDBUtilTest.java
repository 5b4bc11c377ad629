/*
 * Follows one cached log file's record through the store: inserting the same path twice keeps one
 * record, an upload-state update moves it from the failed list to the uploaded list, and delete
 * removes it.
 */
package com.calnelor.tracer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.tracer.LogEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LogDBUtilTest {

    @Test
    public void aCacheFileMovesFromFailedToUploadedOnce() {
        LogDBUtil store = LogDBUtil.getInstance(MrSkinApplication.getApplication());
        assertTrue(store.insert(new LogEntity("/cache/trace_1.txt", State.FAILED)));
        // A second insert of the same path still returns true, yet the failed list below holds
        // only one entry.
        assertTrue(store.insert(new LogEntity("/cache/trace_1.txt", State.FAILED)));

        ArrayList<LogEntity> failed = store.selectAllFailedLogs();
        assertEquals(1, failed.size());
        // An empty list comes back as null rather than as an empty list.
        assertNull(store.selectAllSuccessLogs());

        assertTrue(store.updateLogUploadState(failed.get(0)));
        assertNull(store.selectAllFailedLogs());
        assertEquals("/cache/trace_1.txt", store.selectAllSuccessLogs().get(0).getFilePath());

        // Updating a path that has no record returns false.
        assertFalse(store.updateLogUploadState(new LogEntity("/cache/unknown.txt", State.FAILED)));
        store.delete("/cache/trace_1.txt");
        assertFalse(store.exists("/cache/trace_1.txt"));
    }
}
