/*
 * Posts the auth token to the daily recommendation endpoint and hands back one parsed day-sign
 * record plus a count. A shared instance comes from getInstance. postYKDaySign builds the
 * parameter map and sends it through the base manager's postURL. Its inner callback parses the
 * "result" array and then calls the caller's Callback.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKDaySign;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.YKManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class YKDaySignManager extends YKManager {
    private final static String PATH = getBase() +"today/recommendation";
    private static YKDaySignManager singleton = null;
    private static Object lock = new Object();


    public YKDaySignManager() {
    }

    /**
     * Creates the shared instance on the first call; the lock keeps two threads from each building
     * one.
     */
    public static YKDaySignManager getInstance() {
        synchronized (lock) {
            if (singleton == null) {
                singleton = new YKDaySignManager();
            }
        }
        return singleton;
    }

    /** "今日签"
     * @param callback
     */
    public YKHttpTask postYKDaySign(String tokin, final Callback callback) {
        HashMap<String, Object> parameters = new HashMap<>();
        // The token goes under "authtoken", and no other parameter is sent.
        parameters.put("authtoken", tokin);

        return super.postURL(PATH, parameters, new com.calnelor.mrskin.model.managers.base.Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                // Stays -1 unless a succeeded response reaches the array length read below.
                int is_alert = -1;

                // On a failed result the callback still receives this empty record, not null.
                YKDaySign daySignData = new YKDaySign();
                if (result.isSucceeded()) {
                    try {
                        // If "result" is missing, optJSONArray returns null and the length call
                        // throws. The catch then sets the record to null while the count stays -1.
                        JSONArray tempArray = object.optJSONArray("result");
                        is_alert = tempArray.length();
                        // Each element replaces the previous parse, so with three elements only
                        // the third is returned while the count is 3.
                        for (int i = 0; i < tempArray.length(); i++) {
                            JSONObject tempObj = (JSONObject) tempArray.get(i);
                            daySignData = YKDaySign.parse(tempObj);
                        }
                    } catch (Exception e) {
                        // A failure after the length was read yields a null record with a
                        // non-negative count.
                        daySignData = null;
                    }
                }
                if (callback != null) {
                    callback.callback(result, daySignData, is_alert);
                }
            }
        });
    }

    public static interface Callback {
        public void callback(YKResult result, YKDaySign daySign, int is_alert);
    }
}
