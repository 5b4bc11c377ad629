/*
 * Fetches one page of the trials a user has applied for, filtered by a status type. The reply's
 * data array is turned into YKTrialProduct objects for the callback.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTrialProduct;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的免费试用：按状态分页取用户申请过的试用
 */
public class YKTrialProductManager extends YKManager {

    private static final String PATH_MY_TRIAL = getBase() + "try/mylist";
    private static YKTrialProductManager instance;

    /**
     * Synchronized lazy creation; all callers share one instance.
     */
    public static synchronized YKTrialProductManager getInstance() {
        if (instance == null) {
            instance = new YKTrialProductManager();
        }
        return instance;
    }

    /**
     * type 是 MyFreeTryListFragment 的 ALL/SUCCESS/FAILED/WATTING；失败时列表为空，不为 null
     */
    public void requestMyTrialProductsList(int page, String userId, int type, final YKTrialProductCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Unlike most other managers here, page and type go in as Integer values rather than
        // strings; their encoding is left to the HTTP layer.
        params.put("page", page);
        params.put("user_id", userId);
        params.put("type", type);
        super.postURL(PATH_MY_TRIAL, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                ArrayList<YKTrialProduct> products = new ArrayList<YKTrialProduct>();
                // Parsing happens only on success. A missing data array gives an empty list, just
                // as a failure does, and the callback is invoked in every case.
                if (result.isSucceeded()) {
                    JSONArray array = object.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        products.add(YKTrialProduct.parse(array.optJSONObject(i)));
                    }
                }
                callback.callback(result, products);
            }
        });
    }
}
