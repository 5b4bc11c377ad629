/*
 * Fetches one page of new-product review entries. requestNewProductValuat posts the page index and
 * size as strings to newproduct/list through the shared postURL. Each element of the reply's data
 * array becomes a YKWebentry, and the list goes to the caller's Callback with the result.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKWebentry;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评新品：新品测评文章的分页列表
 */
public class YKNewProductValuatManager extends YKManager {

    private static final String PATH_NEW_PRODUCT = getBase() + "newproduct/list";

    private static YKNewProductValuatManager instance;

    public interface Callback {
        void callback(ArrayList<YKWebentry> webentry, YKResult result);
    }

    /**
     * Lazily creates the one shared instance. It is synchronized so that concurrent first calls
     * cannot create two.
     */
    public static synchronized YKNewProductValuatManager getInstance() {
        if (instance == null) {
            instance = new YKNewProductValuatManager();
        }
        return instance;
    }

    /**
     * page 从 0 开始；失败时回调空列表
     */
    public void requestNewProductValuat(String page, int pageSize, final Callback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page_index", page);
        params.put("page_size", String.valueOf(pageSize));
        // The base Callback is written fully qualified because the nested Callback interface above
        // shadows that name.
        super.postURL(PATH_NEW_PRODUCT, params, new com.calnelor.mrskin.model.managers.base.Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                ArrayList<YKWebentry> webentry = new ArrayList<YKWebentry>();
                // object is null whenever the transport or the JSON parsing failed, so
                // optJSONArray is guarded. The result code is not checked here, so a data array in
                // an error reply is still parsed.
                JSONArray array = object == null ? null : object.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        webentry.add(YKWebentry.parse(array.optJSONObject(i)));
                    }
                }
                // Called on every outcome; the list is empty, never null, when no data array came
                // back.
                callback.callback(webentry, result);
            }
        });
    }
}
