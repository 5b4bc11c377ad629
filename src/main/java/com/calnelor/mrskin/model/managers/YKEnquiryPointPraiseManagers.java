/*
 * Asks the server whether a user has liked a monthly item. It posts user_id and id to
 * monthly/likestatus and passes the reply's "data" field to the callback as a string.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 查询用户是否赞过某条月度专题
 */
public class YKEnquiryPointPraiseManagers extends YKManager {

    private final static String PATH = getBase() + "monthly/likestatus";

    private static YKEnquiryPointPraiseManagers singleton;

    public interface EnquiryPointPraiseCallback {
        /**
         * avail 为 "0" 表示没有赞过
         */
        void callback(YKResult result, String avail);
    }

    /**
     * Lazy singleton under the class lock, shared by all callers.
     */
    public static synchronized YKEnquiryPointPraiseManagers getInstance() {
        if (singleton == null) {
            singleton = new YKEnquiryPointPraiseManagers();
        }
        return singleton;
    }

    public void postYKEnquiryPointPraise(final EnquiryPointPraiseCallback callback, String userId, String itemId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("id", itemId);
        super.postURL(PATH, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                // optString turns a numeric 0 into "0", so a number or a string in "data" compares
                // the same; a null reply object gives an empty string.
                callback.callback(result, object == null ? "" : object.optString("data"));
            }
        });
    }
}
