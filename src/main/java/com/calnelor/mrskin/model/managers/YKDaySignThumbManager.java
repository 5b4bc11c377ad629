/*
 * Posts a like for one mark id with the auth token and passes only the request result back.
 * getInstance lazily creates one shared instance under a lock. postYKDaySignThumb sends the
 * request through the base postURL and ignores the response body.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import java.util.HashMap;

import org.json.JSONObject;

public class YKDaySignThumbManager extends YKManager {
    private final static String PATH = getBase() +"mark/like";
    private static YKDaySignThumbManager singleton = null;
    private static Object lock = new Object();


    public YKDaySignThumbManager() {
    }

    public static YKDaySignThumbManager getInstance() {
        synchronized (lock) {
            if (singleton == null) {
                singleton = new YKDaySignThumbManager();
            }
        }
        return singleton;
    }


    /**
     * Sends tid as "marksid" and the token as "authtoken", and returns the HTTP task from postURL.
     */
    public YKHttpTask postYKDaySignThumb(int tid, String tokin, final ThumbCallback callback) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("marksid", tid);
        parameters.put("authtoken", tokin);

        return super.postURL(PATH, parameters, new Callback() {
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                if (result.isSucceeded()) {
                    //do nothing
                }
                // Runs on success and failure alike with only the result; a null callback is
                // skipped.
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }

    public static interface ThumbCallback {
        public void callback(YKResult result);
    }
}
