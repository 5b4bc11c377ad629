/*
 * Loads a page of experience posts through the inherited postURL and parses the "experience" array
 * of the JSON reply into YKExperience objects. Only page_index and catalogId are copied from the
 * caller's map, so any other keys are left out of the request. The YKHttpTask returned by postURL
 * goes back to the caller, and the parsed list reaches the YKCallBack with the current tag.
 */
package com.calnelor.mrskin.model.requestData;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKCallBack;
import com.calnelor.mrskin.model.managers.base.YKManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 热门经验
 */
public class ExperienceModel extends YKManager implements IModel {

    /**
     * 获取帖子
     **/
    private static final String PATH = getBase() + "comment/list";
    private static final String PATH_OPERATE = getBase() + "waterfall/operate";
    private static final String COMMIT_COMMENT_LIKE_PATH = getBase() + "comment/avail";
    /**
     * 话题帖子中评论的点赞
     **/
    private static final String COMMIT_TOPIC_LIKE_PATH = getBase() + "add/topiclike";
    /**
     * 经验帖子的点赞获取状态接口
     **/
    private static final String COMMENT_LIKE_PATH = getBase() + "user/commentlikestatus";
    /**
     * 话题帖子中的点赞
     **/
    private static final String TOPIC_LIKE_PATH = getBase() + "user/topiclikestatus";
    private int tag = 0;

    @Override
    public void setTag(int Tag) {
        this.tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        // parameters must not be null, since get is called on it directly; a missing key puts a
        // null value under that name.
        map.put("page_index", parameters.get("page_index"));
        map.put("catalogId", parameters.get("catalogId"));

        return super.postURL(PATH, map, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                // Stays null when the result did not succeed, so failures also arrive through
                // callBack with null data, not through callBackFail.
                ArrayList<YKExperience> experience = null;
                if (result.isSucceeded()) {
                    experience = new ArrayList<>();
                    // optJSONArray gives null for a missing or non-array key, which leaves an
                    // empty list instead of throwing.
                    JSONArray tmpArray = object.optJSONArray("experience");
                    if (tmpArray != null) {
                        for (int i = 0; i < tmpArray.length(); i++) {
                            // Each entry is parsed on its own; for example, five entries with one
                            // malformed give a list of four.
                            try {
                                experience.add(YKExperience.parse(tmpArray.getJSONObject(i)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (ykCallBack != null) {
                    ykCallBack.callBack(experience, tag);
                }
            }
        });

    }
}
