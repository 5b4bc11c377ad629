/*
 * Disk cache of Serializable objects, one file per key named by MD5.getMD5 of the key, with one
 * instance per directory shared through a static map. An access-ordered LinkedHashMap tracks each
 * file's size and recency. At startup it is rebuilt from the files on disk, sorted by modification
 * time. put writes the file, updates the running total and deletes least recently used files until
 * the limits are met. Both public methods are synchronized on the instance.
 */
package com.calnelor.mrskin.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 对象的磁盘缓存：每个 key 一个文件，重启后仍在；
 * 总大小或个数超过上限时，最久没用的先删
 */
public class ACache {

    /**
     * 50,000,000 bytes; the count limit is Integer.MAX_VALUE, so in practice only size triggers
     * trimming.
     */
    private static final long MAX_SIZE = 1000 * 1000 * 50; // 50 mb
    private static final int MAX_COUNT = Integer.MAX_VALUE;
    /**
     * One instance per absolute directory path, so all callers share the same size accounting.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();

    private final File mCacheDir;
    private final long mSizeLimit;
    private final int mCountLimit;
    private long mSize;
    // 文件 -> 大小，按使用先后排列，最久没用的在前
    private final LinkedHashMap<File, Long> mFiles = new LinkedHashMap<File, Long>(16, 0.75f, true);

    public static ACache get(Context ctx) {
        return get(new File(ctx.getCacheDir(), "ACache"), MAX_SIZE, MAX_COUNT);
    }

    /**
     * The limits apply only when the instance is first created; later calls with other limits get
     * the existing instance.
     */
    static synchronized ACache get(File cacheDir, long maxSize, int maxCount) {
        ACache cache = mInstanceMap.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(cacheDir, maxSize, maxCount);
            mInstanceMap.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private ACache(File cacheDir, long sizeLimit, int countLimit) {
        mCacheDir = cacheDir;
        mSizeLimit = sizeLimit;
        mCountLimit = countLimit;
        mCacheDir.mkdirs();
        // 上次留下的文件按修改时间排好，接着计算
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            // Oldest modification first, matching the map's LRU order; getAsObject touches the
            // timestamp so recent reads still count as recent after a restart.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                mFiles.put(file, file.length());
                // Existing files count toward the limit, but nothing is trimmed until the next
                // put.
                mSize += file.length();
            }
        }
    }

    public synchronized void put(String key, Serializable value) {
        File file = newFile(key);
        FileOutputStream out = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Serializing into memory first means a failed serialization leaves any old file
            // untouched.
            ObjectOutputStream oos = new ObjectOutputStream(bytes);
            oos.writeObject(value);
            oos.close();
            out = new FileOutputStream(file);
            out.write(bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns before any bookkeeping changes; the finally block still runs.
            return;
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
        // Overwriting a key subtracts the old size so it is not counted twice, and re-putting
        // marks the file most recent.
        Long old = mFiles.remove(file);
        if (old != null) {
            mSize -= old;
        }
        mFiles.put(file, file.length());
        mSize += file.length();
        // If the new file alone exceeds the limit, trimming reaches it last and deletes it too.
        trim();
    }

    /**
     * 没有或读不出时返回 null
     */
    public synchronized Object getAsObject(String key) {
        File file = newFile(key);
        // A file missing from the map or deleted from disk both give null.
        if (!mFiles.containsKey(file) || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            Object value = in.readObject();
            // 记下这次使用
            mFiles.get(file);
            // Keeps the on-disk order in step with the map for the next startup.
            file.setLastModified(System.currentTimeMillis());
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // Unreadable or incompatible data returns null but stays on disk.
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    private void trim() {
        Iterator<Map.Entry<File, Long>> it = mFiles.entrySet().iterator();
        // Deletes from the least recently used end until both limits are met or the map is empty;
        // with a 50MB limit, a 52MB total and a 3MB oldest file, one deletion leaves 49MB.
        while ((mSize > mSizeLimit || mFiles.size() > mCountLimit) && it.hasNext()) {
            Map.Entry<File, Long> eldest = it.next();
            eldest.getKey().delete();
            mSize -= eldest.getValue();
            it.remove();
        }
    }

    private File newFile(String key) {
        // Equal keys map to the same file name, so a put for an existing key overwrites its file.
        return new File(mCacheDir, MD5.getMD5(key));
    }
}
