/*
 * Checks that ACache stores an ArrayList as an object and reads it back equal, returns null for a
 * key never put, and, in a second cache limited to two entries, drops the least recently used
 * entry when a third one is added.
 */
package com.calnelor.mrskin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnelor.mrskin.main.MrSkinApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void keepsListsAndDropsTheLeastRecentlyUsedOverTheLimit() {
        ACache app = ACache.get(MrSkinApplication.getApplication());
        app.put("Tab", new ArrayList<String>(Arrays.asList("护肤", "彩妆")));
        assertEquals(Arrays.asList("护肤", "彩妆"), app.getAsObject("Tab"));
        // A key that was never put reads back as null rather than throwing.
        assertNull(app.getAsObject("12"));

        // 最多两个：读过的 a 留下，b 被删
        ACache cache = ACache.get(new File(MrSkinApplication.getApplication().getCacheDir(), "small"), 1000 * 1000, 2);
        cache.put("a", new ArrayList<String>(Arrays.asList("1")));
        cache.put("b", new ArrayList<String>(Arrays.asList("2")));
        // This read makes a more recent than b, so when c brings the count to three, b is the
        // entry dropped; without the read, a would go instead.
        cache.getAsObject("a");
        cache.put("c", new ArrayList<String>(Arrays.asList("3")));
        assertEquals(Arrays.asList("1"), cache.getAsObject("a"));
        assertNull(cache.getAsObject("b"));
        assertEquals(Arrays.asList("3"), cache.getAsObject("c"));
    }
}
