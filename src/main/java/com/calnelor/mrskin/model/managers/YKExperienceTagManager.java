/*
 * Fetches the experience category tags from comment/catalog and parses each element of "data" with
 * YKExperienceTag.parse. On success it saves the list as a serialized object for getExperienceData
 * to read back. The nested Callback hides the base Callback, so the base one is named in full.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKExperienceTag;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.util.YKFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 心得的分类标签：请求成功的列表保存在文件里
 */
public class YKExperienceTagManager extends YKManager {

    private static final String PATH_CATALOG = getBase() + "comment/catalog";
    private static final String CACHE_FILE = "experience_tags";

    private static YKExperienceTagManager instance;

    public interface Callback {
        void callback(YKResult result, ArrayList<YKExperienceTag> experienceTag);
    }

    public static synchronized YKExperienceTagManager getInstance() {
        if (instance == null) {
            instance = new YKExperienceTagManager();
        }
        return instance;
    }

    /**
     * 失败时回调空列表
     */
    public void postYKExperienceTagData(final Callback callback) {
        super.postURL(PATH_CATALOG, new HashMap<String, Object>(), new com.calnelor.mrskin.model.managers.base.Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                ArrayList<YKExperienceTag> tags = new ArrayList<YKExperienceTag>();
                JSONArray array = object == null ? null : object.optJSONArray("data");
                // On failure, or without a "data" array, the cache is left as it was and the
                // caller gets an empty list.
                if (result.isSucceeded() && array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        tags.add(YKExperienceTag.parse(array.optJSONObject(i)));
                    }
                    // The whole list replaces the previous cache, even when the server sent an
                    // empty array.
                    YKFile.saveObject(CACHE_FILE, tags);
                }
                callback.callback(result, tags);
            }
        });
    }

    /**
     * 上次请求成功的标签，没有时为 null
     */
    @SuppressWarnings("unchecked")
    public ArrayList<YKExperienceTag> getExperienceData() {
        // Unlike the request method, this passes on null when nothing was cached, so callers must
        // check for it.
        return (ArrayList<YKExperienceTag>) YKFile.readObject(CACHE_FILE);
    }
}
