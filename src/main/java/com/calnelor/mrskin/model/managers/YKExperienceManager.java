/*
 * Loads the hot experience list through ExperienceModel and saves page "0" to a file for later
 * display. It also checks or submits likes on comments and topics. Likes pick one of two paths by
 * type and share postLike, which posts the item and user ids and reads "likestatus" from the
 * reply. requestOperateData fetches the waterfall operate slot and turns "data" into a HomeOperate
 * with Gson. The nested Callback interface hides the base Callback, which is why the base one is
 * written with its full name.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.HomeOperate;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.YKCallBack;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.model.requestData.ExperienceModel;
import com.calnelor.mrskin.util.YKFile;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 心得：热门列表（第一页缓存在文件里）、点赞状态与点赞、瀑布流的运营位
 */
public class YKExperienceManager extends YKManager {

    private static final String PATH_OPERATE = getBase() + "waterfall/operate";
    private static final String COMMIT_COMMENT_LIKE_PATH = getBase() + "comment/avail";
    private static final String COMMIT_TOPIC_LIKE_PATH = getBase() + "add/topiclike";
    private static final String COMMENT_LIKE_PATH = getBase() + "user/commentlikestatus";
    private static final String TOPIC_LIKE_PATH = getBase() + "user/topiclikestatus";
    /**
     * 点赞的类型：心得（评论）；其他值为话题
     */
    private static final int TYPE_COMMENT = 2;
    private static final String CACHE_FILE = "experience_hot";

    private static YKExperienceManager instance;

    public interface Callback {
        void callback(YKResult result, ArrayList<YKExperience> topicData);
    }

    public interface LikeCallBack {
        void callback(YKResult result, int likestatus);
    }

    public interface OperateCallBack {
        void callback(YKResult result, HomeOperate operate);
    }

    public static synchronized YKExperienceManager getInstance() {
        if (instance == null) {
            instance = new YKExperienceManager();
        }
        return instance;
    }

    /**
     * 失败时回调空列表；第一页（page 为 "0"）保存下来供 getExperienceData 使用
     */
    public void postYKExperienceData(final String page, String catalogId, final Callback callback) {
        // ExperienceModel takes string values, unlike the Object maps sent through postURL.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_index", page);
        params.put("catalogId", catalogId);
        new ExperienceModel().loadData(params, new YKCallBack<YKExperience>() {
            @Override
            public void callBack(ArrayList<YKExperience> datas, int tag) {
                // A null list from the model counts as failure, so the caller gets a FAILED result
                // and an empty list, the same as from callBackFail.
                if (datas == null) {
                    callback.callback(new YKResult(YKResult.FAILED, ""), new ArrayList<YKExperience>());
                    return;
                }
                // Only page "0" is written, so loading later pages leaves the cached first page in
                // place.
                if ("0".equals(page)) {
                    YKFile.saveObject(CACHE_FILE, datas);
                }
                callback.callback(new YKResult(YKResult.SUCCESS, ""), datas);
            }

            @Override
            public void callBackFail(int tag) {
                callback.callback(new YKResult(YKResult.FAILED, ""), new ArrayList<YKExperience>());
            }
        });
    }

    /**
     * 上次保存的第一页，没有时为空列表
     */
    @SuppressWarnings("unchecked")
    public ArrayList<YKExperience> getExperienceData() {
        // When readObject returns null, an empty list is returned instead, so callers never get
        // null here.
        ArrayList<YKExperience> list = (ArrayList<YKExperience>) YKFile.readObject(CACHE_FILE);
        return list != null ? list : new ArrayList<YKExperience>();
    }

    /**
     * likestatus 为 1 表示已经点过赞
     */
    public void getLikeStatus(String itemId, String userId, int type, LikeCallBack callback) {
        // Example: type 2 queries user/commentlikestatus, while 1 or any other value queries
        // user/topiclikestatus.
        postLike(type == TYPE_COMMENT ? COMMENT_LIKE_PATH : TOPIC_LIKE_PATH, itemId, userId, callback);
    }

    /**
     * likestatus 为 1 表示之前已经点过赞，其他值表示这次点赞成功
     */
    public void commitLike(String itemId, String userId, int type, LikeCallBack callback) {
        // Same type rule: 2 goes to comment/avail, and every other value goes to add/topiclike.
        postLike(type == TYPE_COMMENT ? COMMIT_COMMENT_LIKE_PATH : COMMIT_TOPIC_LIKE_PATH, itemId, userId, callback);
    }

    private void postLike(String path, String itemId, String userId, final LikeCallBack callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", itemId);
        params.put("user_id", userId);
        super.postURL(path, params, new com.calnelor.mrskin.model.managers.base.Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                // A missing reply object or key gives 0, not 1.
                callback.callback(result, object == null ? 0 : object.optInt("likestatus"));
            }
        });
    }

    public void requestOperateData(String s, final OperateCallBack callback) {
        super.postURL(PATH_OPERATE, new HashMap<String, Object>(), new com.calnelor.mrskin.model.managers.base.Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                HomeOperate operate = null;
                // The reply is parsed whenever a "data" object is present, without looking at
                // result; otherwise the callback gets null.
                if (object != null && object.optJSONObject("data") != null) {
                    operate = new Gson().fromJson(object.optJSONObject("data").toString(), HomeOperate.class);
                }
                callback.callback(result, operate);
            }
        });
    }
}
