/*
 * Asks the server how many trial items await the user. On success it stores that count in
 * YKCurrentUserManager before passing it to the callback, so the menu badge is updated even if the
 * caller ignores the value.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 试用里等用户处理的件数（确认收货、写报告、付款），存进 YKCurrentUserManager 给菜单的角标
 */
public class YKTrialEventCountManager extends YKManager {

    private static final String PATH_EVENT_COUNT = getBase() + "try/eventcount";
    private static YKTrialEventCountManager instance;

    public interface TrialEventCountCallback {
        void callback(YKResult result, int count);
    }

    /**
     * Synchronized lazy creation; all callers share one instance.
     */
    public static synchronized YKTrialEventCountManager getInstance() {
        if (instance == null) {
            instance = new YKTrialEventCountManager();
        }
        return instance;
    }

    public void requestEventCount(String userId, final TrialEventCountCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);
        super.postURL(PATH_EVENT_COUNT, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                // Stays 0 on failure, and the stored count is then left as it was.
                int count = 0;
                if (result.isSucceeded()) {
                    // optInt yields 0 when the count field is absent or not numeric.
                    count = object.optJSONObject("data").optInt("count");
                    YKCurrentUserManager.getInstance().setTrialEventCount(count);
                }
                callback.callback(result, count);
            }
        });
    }
}
