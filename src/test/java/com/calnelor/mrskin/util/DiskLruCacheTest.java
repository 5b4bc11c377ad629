/*
 * Checks DiskLruCache with two values per entry stored under MD5 keys. It covers eviction of the
 * oldest entry once the size limit is passed, reading entries back after reopening the same
 * directory, and discarding everything when the cache is opened with a different version number.
 */
package com.calnelor.mrskin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnelor.mrskin.main.MrSkinApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheTest {

    private final File dir = new File(MrSkinApplication.getApplication().getCacheDir(), "image");

    @Test
    public void keepsEntriesAcrossReopenAndDropsTheOldestOverMaxSize() throws IOException {
        // Version 8, two values per entry, and a maximum size of 20 bytes.
        DiskLruCache cache = DiskLruCache.open(dir, 8, 2, 20);
        save(cache, "http://a", "aaaa", "image/png");
        save(cache, "http://b", "bbbb", "image/gif");
        // Size counts both values of an entry: b is 4 data bytes plus 9 for image/gif, which makes
        // 13. With a's 4 + 9 as well, the total of 26 exceeds 20, so a was evicted and 13 remains.
        assertEquals(13, cache.size());
        // 超过 20 字节：最早的 a 被删
        assertNull(cache.get(MD5.getMD5("http://a")));

        // A new instance on the same directory must find b from what the first one wrote.
        cache = DiskLruCache.open(dir, 8, 2, 20);
        DiskLruCache.Snapshot snapshot = cache.get(MD5.getMD5("http://b"));
        assertEquals("bbbb", read(snapshot.getInputStream(0)));
        assertEquals("image/gif", read(snapshot.getInputStream(1)));

        // 版本变了，旧的缓存不再用
        cache = DiskLruCache.open(dir, 9, 2, 20);
        // Opening with version 9 over data written with 8 discards all of it, which is why b is
        // missing and the size is 0.
        assertNull(cache.get(MD5.getMD5("http://b")));
        assertEquals(0, cache.size());
    }

    private void save(DiskLruCache cache, String url, String data, String type) throws IOException {
        DiskLruCache.Editor editor = cache.edit(MD5.getMD5(url));
        OutputStream out = editor.newOutputStream(0);
        out.write(data.getBytes("utf-8"));
        out.close();
        out = editor.newOutputStream(1);
        out.write(type.getBytes("utf-8"));
        out.close();
        // commit publishes both values together, and flush writes out the cache's record so that a
        // later open of the directory sees the entry.
        editor.commit();
        cache.flush();
    }

    /**
     * Reads to the end of the stream one byte at a time, closes the stream itself, and decodes the
     * bytes as UTF-8.
     */
    private String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        in.close();
        return out.toString("utf-8");
    }
}
