/*
 * Front tier of image loading: records each request as a YKImageTask under its URL and answers
 * from YKImageMemoryManager when the object is cached. Otherwise it asks YKImageFileManager; when
 * that calls back, it stores the object in memory and calls back every task queued for the URL.
 */
package com.calnelor.mrskin.model.image;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class YKImageManager {
    static public YKImageManager singleton = null;
    static public Object lock = new Object();
    private static String TAG = "YKImageManager";
    /**
     * Maps each URL to the tasks waiting on it; dispatchTasks removes the entry once it has called
     * them back.
     */
    private HashMap<String, ArrayList<YKImageTask>> mTaskList;

    static public void init(Context context) {
        synchronized (lock) {
            singleton = new YKImageManager();

        }
    }

    static public YKImageManager getInstance() {
        synchronized (lock) {
            singleton = new YKImageManager();
        }
        return singleton;
    }

    private YKImageManager() {
        mTaskList = new HashMap<String, ArrayList<YKImageTask>>();
    }

    /**
     * 非头像
     */
    public YKImageTask requestImage(String url, Callback callback) {
        return requestImage(url, false, callback);
    }

    public YKImageTask requestImage(final String url, final boolean isHeader, Callback callback) {

        YKImageTask task = null;
        if (url == null) {
            // A null URL calls back (null, null) at once and returns null.
            callback.callback(null, null);
        } else {
            task = new YKImageTask();
            ArrayList<YKImageTask> tasls = mTaskList.get(url);
            if (tasls == null) {
                tasls = new ArrayList<YKImageTask>();
                mTaskList.put(url, tasls);
            }
            tasls.add(task);
            task.setCallback(callback);
            Log.d(TAG, "request Immage url = [" + url + "]");
            YKMultiMediaObject result = null;
            result = YKImageMemoryManager.getInstance().requestImage(url);
            Log.d(TAG, "image memory result url = [" + url + "] object = [" + result + "]");
            if (result == null) {
                Log.d(TAG, "request Immage url = [" + url + "] doesn't existed. call ImageFileManager");
                // Each miss starts its own file request; the first one to finish calls back every
                // task queued so far and removes the list.
                YKImageFileManager.getInstance().requestImage(url, isHeader, new ImageFileCallback() {
                    @Override
                    public void onFileLoaded(YKMultiMediaObject object, String type) {

                        Log.d(TAG, "download complete = " + object);
                        // addObjectForURL ignores a null object, but the waiting tasks are still
                        // called back with null.
                        YKImageMemoryManager.getInstance().addObjectForURL(url, object);
                        dispatchTasks(url, object);
                    }
                });

            } else {
                Log.d(TAG, "request Immage url = [" + url + "] founded  . callback");
                task.setObject(result);
                // On a memory hit the callback runs synchronously, before requestImage returns the
                // task.
                task.doCallback();
            }
        }

        return task;
    }

    private void dispatchTasks(String url, YKMultiMediaObject object) {
        ArrayList<YKImageTask> tasks = mTaskList.get(url);
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                YKImageTask task = tasks.get(i);
                task.setObject(object);
                task.doCallback();
            }
        }
        mTaskList.remove(url);
    }

}
