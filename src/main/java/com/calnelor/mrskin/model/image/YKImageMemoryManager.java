/*
 * First cache tier: an in-memory LruCache of decoded media objects keyed by URL, weighed by each
 * object's size() in bytes against a 16 MB budget. getInstance creates the single instance lazily
 * under the lock.
 */
package com.calnelor.mrskin.model.image;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.LruCache;

@SuppressLint("NewApi")
public class YKImageMemoryManager {

    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes; addObjectForURL also caps each object at a sixteenth of
     * this.
     */
    static final private int MAX_SIZE = 1024 * 1024 * 16;

    static public YKImageMemoryManager singleton = null;
    static public Object lock = new Object();
    private static final String TAG = "YKImageMemoryManager";

    static public YKImageMemoryManager getInstance() {
        synchronized (lock) {
            if (singleton == null)
                singleton = new YKImageMemoryManager();
        }
        return singleton;
    }

    private YKImageMemoryManager() {

    }

    LruCache<String, YKMultiMediaObject> mContent = new LruCache<String, YKMultiMediaObject>(MAX_SIZE) {
        @Override
        protected int sizeOf(String key, YKMultiMediaObject data) {
            // LruCache needs this value to stay the same while the object is cached, so an
            // object's bitmaps must not change after it is added.
            return data.size();
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, YKMultiMediaObject oldValue,
                YKMultiMediaObject newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // Bitmaps are recycled on eviction and removal, including evictAll, but not on replacement; a holder
            // that still draws a removed object would use recycled bitmaps.
            if (newValue == null)
                oldValue.recycle();
            System.out.println("YKImageMemoryManager-----oldValue.recycle();");
        }
    };

    public YKMultiMediaObject requestImage(final String url) {
        Log.d(TAG, "YKMultiMediaObject url = " + url);
        YKMultiMediaObject result = null;

        if (url != null) {
            Log.d(TAG, "Lricache status mContent size = " + mContent.size());
            // get also marks the entry as most recently used, protecting it from the next
            // eviction.
            result = mContent.get(url);

            Log.d(TAG, "YKMultiMediaObject result = " + result);

        }
        return result;
    }

    public void addObjectForURL(String url, YKMultiMediaObject object) {
        if (url != null && object != null) {
            // Objects over 1,048,576 bytes are not cached: a 512x512 image counted at 4 bytes per
            // pixel is exactly 1,048,576 and fits, while 512x513 is skipped.
            if (object.size() <= MAX_SIZE / 16) {
                // May evict least recently used entries until the total fits within 16 MB.
                mContent.put(url, object);
                Log.d(TAG,
                        "after add object Lricache status mContent size = " + mContent.size() + "   count = "
                                + mContent.putCount());
            }
        }
    }

    public void releaseData() {
        if (mContent != null) {
            // size() here is the sum of the sizeOf values in bytes, not an entry count.
            System.out.println("YKImageMemoryManager-----size = " + mContent.size());
            mContent.evictAll();
            System.out.println("YKImageMemoryManager-----mContent.evictAll()");
        }
    }
}
