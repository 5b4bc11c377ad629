/*
 * Sends the confirm-receipt request for a trial product. It posts the product id and user id to
 * try/confirm and reports only the YKResult, ignoring the reply body. The nested callback type
 * adds nothing to the package-level YKGeneralCallBack it extends.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 免费试用确认收货
 */
public class YKConfirmProductManager extends YKManager {

    private static final String PATH_CONFIRM = getBase() + "try/confirm";
    private static YKConfirmProductManager instance;

    public interface YKGeneralCallBack extends com.calnelor.mrskin.model.managers.YKGeneralCallBack {
    }

    /**
     * Lazy singleton guarded by the class lock, so every caller shares one manager.
     */
    public static synchronized YKConfirmProductManager getInstnace() {
        if (instance == null) {
            instance = new YKConfirmProductManager();
        }
        return instance;
    }

    public void requestConfirmProduct(String productId, String userId, final YKGeneralCallBack callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", productId);
        params.put("user_id", userId);
        super.postURL(PATH_CONFIRM, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                callback.callback(result);
            }
        });
    }
}
