/*
 * A disk cache where each key owns a fixed number of value files. Writes go to .tmp files through
 * an Editor and become visible only when commit renames them, adds the change in length to the
 * running size and evicts the least recently used entries while over the limit. get opens every
 * value file, and its map lookup marks the key as most recently used. The journal holds only a
 * header and the keys in order of use; flush writes it and open reads it back. Lengths are read
 * again from disk when the cache opens, so entries whose files have vanished are dropped then.
 */
package com.calnelor.mrskin.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 有大小上限的磁盘缓存：每个 key 有 valueCount 个值，各存一个文件 key.i；
 * 超过 maxSize 时最久没用的条目先删。journal 文件记下版本和条目的使用顺序，
 * flush 时写入；版本或值的个数变了，旧的缓存全部清掉
 */
public final class DiskLruCache {

    private static final String JOURNAL_FILE = "journal";
    /**
     * This is the journal's first line. A journal that starts differently is ignored, and the
     * directory is cleared of cache files.
     */
    private static final String MAGIC = "mrskin.DiskLruCache";

    private final File mDirectory;
    private final int mAppVersion;
    private final int mValueCount;
    private final long mMaxSize;
    /**
     * Sum of all lengths in mEntries, kept up to date by commit, deleteFiles and readJournal.
     */
    private long mSize;
    // key -> 各个值的长度，按使用先后排列，最久没用的在前
    private final LinkedHashMap<String, long[]> mEntries = new LinkedHashMap<String, long[]>(16, 0.75f, true);
    /**
     * A key leaves this set only when its Editor commits, so until then every further edit call
     * for that key returns null.
     */
    private final Set<String> mEditing = new HashSet<String>();

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        mDirectory = directory;
        mAppVersion = appVersion;
        mValueCount = valueCount;
        mMaxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // The result of mkdirs is not used. The isDirectory check covers both a directory that
        // already exists and a failed creation.
        directory.mkdirs();
        if (!directory.isDirectory()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.readJournal();
        return cache;
    }

    /**
     * 同一个 key 已经在写时返回 null
     */
    public synchronized Editor edit(String key) throws IOException {
        if (mEditing.contains(key)) {
            return null;
        }
        mEditing.add(key);
        return new Editor(key);
    }

    /**
     * 没有这个 key 时返回 null
     */
    public synchronized Snapshot get(String key) throws IOException {
        // This lookup also counts as a use and moves the key to the most recent end.
        if (mEntries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[mValueCount];
        try {
            for (int i = 0; i < mValueCount; i++) {
                // Value files are named key.index, so key abc with index 1 is abc.1.
                ins[i] = new FileInputStream(cleanFile(key, i));
            }
        } catch (IOException e) {
            // 文件被删掉了
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            // Drops the entry, deletes its files and subtracts its recorded lengths from mSize.
            remove(key);
            return null;
        }
        return new Snapshot(ins);
    }

    public synchronized long size() {
        return mSize;
    }

    /**
     * 把条目和使用顺序写进 journal
     */
    public synchronized void flush() throws IOException {
        // The journal is written to a temp file and then renamed, so a failure while writing
        // leaves the previous journal in place.
        File tmp = new File(mDirectory, JOURNAL_FILE + ".tmp");
        Writer writer = new FileWriter(tmp);
        try {
            writer.write(MAGIC + "\n" + mAppVersion + "\n" + mValueCount + "\n");
            // Keys are written eldest first, so reopening the cache restores the same eviction
            // order.
            for (String key : mEntries.keySet()) {
                writer.write(key + "\n");
            }
        } finally {
            writer.close();
        }
        if (!tmp.renameTo(new File(mDirectory, JOURNAL_FILE))) {
            throw new IOException("cannot write journal");
        }
    }

    private synchronized void commit(String key) throws IOException {
        mEditing.remove(key);
        // An existing entry may replace only some of its values. A new entry needs a .tmp file for
        // every value.
        boolean isNew = !mEntries.containsKey(key);
        for (int i = 0; i < mValueCount; i++) {
            // 新条目必须写全所有的值
            if (isNew && !dirtyFile(key, i).exists()) {
                for (int j = 0; j < mValueCount; j++) {
                    dirtyFile(key, j).delete();
                }
                // Dirty files are removed before throwing so that a later edit starts fresh. The
                // key has already left mEditing at this point.
                throw new IllegalStateException("new entry " + key + " has no value " + i);
            }
        }
        long[] lengths = isNew ? new long[mValueCount] : mEntries.get(key);
        for (int i = 0; i < mValueCount; i++) {
            File dirty = dirtyFile(key, i);
            if (dirty.exists()) {
                File clean = cleanFile(key, i);
                // The old value is deleted so the rename can take its name.
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot commit " + clean);
                }
                // Only the difference is added: a value growing from 100 to 250 bytes adds 150.
                mSize += clean.length() - lengths[i];
                lengths[i] = clean.length();
            }
        }
        mEntries.put(key, lengths);
        // The key just committed is now the newest, so it is evicted last. It is still removed if
        // it alone exceeds maxSize.
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, long[]>> it = mEntries.entrySet().iterator();
        // Stops as soon as the size is within the limit or the map is empty.
        while (mSize > mMaxSize && it.hasNext()) {
            Map.Entry<String, long[]> eldest = it.next();
            deleteFiles(eldest.getKey(), eldest.getValue());
            it.remove();
        }
    }

    private void remove(String key) {
        long[] lengths = mEntries.remove(key);
        if (lengths != null) {
            deleteFiles(key, lengths);
        }
    }

    private void deleteFiles(String key, long[] lengths) {
        for (int i = 0; i < mValueCount; i++) {
            cleanFile(key, i).delete();
            mSize -= lengths[i];
        }
    }

    /**
     * 读 journal：版本和值的个数相同时留下其中文件齐全的条目，其余文件都删掉
     */
    private void readJournal() throws IOException {
        File journal = new File(mDirectory, JOURNAL_FILE);
        if (journal.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(journal));
            try {
                if (MAGIC.equals(reader.readLine())
                        && String.valueOf(mAppVersion).equals(reader.readLine())
                        && String.valueOf(mValueCount).equals(reader.readLine())) {
                    String key;
                    while ((key = reader.readLine()) != null) {
                        long[] lengths = new long[mValueCount];
                        boolean complete = true;
                        for (int i = 0; i < mValueCount; i++) {
                            File clean = cleanFile(key, i);
                            // An entry missing any value file is not loaded, and its remaining
                            // files are deleted further down.
                            complete &= clean.exists();
                            lengths[i] = clean.length();
                        }
                        // When a key appears twice, its first position in the journal is kept.
                        if (complete && !mEntries.containsKey(key)) {
                            mEntries.put(key, lengths);
                            for (long length : lengths) {
                                mSize += length;
                            }
                        }
                    }
                }
            } finally {
                reader.close();
            }
        }
        File[] files = mDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                // Deletes every file whose name before the last dot is not a loaded key, including
                // names with no dot. Uncommitted abc.1.tmp has the prefix abc.1, so it goes too. A
                // journal that did not match loads no keys, so every file except the journal is
                // removed.
                if (!name.equals(JOURNAL_FILE) && (dot < 0 || !mEntries.containsKey(name.substring(0, dot)))) {
                    file.delete();
                }
            }
        }
        // Applies maxSize, which may be smaller than it was when the files were written.
        trimToSize();
    }

    private File cleanFile(String key, int index) {
        return new File(mDirectory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        // The name is the value file's name plus .tmp, for example abc.1.tmp.
        return new File(mDirectory, key + "." + index + ".tmp");
    }

    /**
     * 一个条目的写入：各个值写完后 commit 才生效
     */
    public final class Editor {
        private final String mKey;

        private Editor(String key) {
            mKey = key;
        }

        /**
         * Writes to the dirty file, so nothing written here is visible through get until commit.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(dirtyFile(mKey, index));
        }

        public void commit() throws IOException {
            DiskLruCache.this.commit(mKey);
        }
    }

    /**
     * 一个条目在读取时的各个值
     */
    public final class Snapshot {
        private final InputStream[] mIns;

        private Snapshot(InputStream[] ins) {
            mIns = ins;
        }

        public InputStream getInputStream(int index) {
            // These streams are returned as they are, and the caller must close them.
            return mIns[index];
        }
    }
}
