/*
 * Loads paged lists of featured topics and of videos from two endpoints that share one request
 * path. The first page of each is kept on disk so a screen can show it before the network answers.
 * A successful page-1 reply is written raw to a file named by kind, and getTopicsFromFile reads
 * that text back through the same Gson parse, so both sources yield List<HomeTopic>. Callers get
 * an empty list rather than null on failure.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.HomeTopic;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.util.YKFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 精选（资讯）和美妆视频列表，第一页缓存在文件里
 */
public class YKRecommendationManager extends YKManager {

    private final static Charset UTF8 = Charset.forName("UTF-8");
    private final static String TOPIC_PATH = getBase() + "topic/list";
    private final static String VIDEO_PATH = getBase() + "video/list";
    /**
     * getTopicsFromFile 的类型：1 精选，2 视频
     */
    private final static int KIND_TOPIC = 1;
    private final static int KIND_VIDEO = 2;
    /**
     * Cache file names are this prefix plus the kind: KIND_TOPIC gives "homeTopics1" and
     * KIND_VIDEO gives "homeTopics2".
     */
    private final static String CACHE_NAME = "homeTopics";

    private static YKRecommendationManager singleton;

    public interface HomeTopicCallBack {
        void callback(YKResult result, List<HomeTopic> list);
    }

    public static synchronized YKRecommendationManager getInstance() {
        if (singleton == null) {
            singleton = new YKRecommendationManager();
        }
        return singleton;
    }

    /**
     * 精选列表，page 从 1 开始；失败时回调空列表
     */
    public void requestTopicList(int page, HomeTopicCallBack callback) {
        request(TOPIC_PATH, KIND_TOPIC, page, callback);
    }

    /**
     * 视频列表，page 从 1 开始；失败时回调空列表
     */
    public void requestVideoList(int page, HomeTopicCallBack callback) {
        request(VIDEO_PATH, KIND_VIDEO, page, callback);
    }

    /**
     * 上次保存的第一页，没有时为空列表
     */
    public List<HomeTopic> getTopicsFromFile(int kind) {
        byte[] data = YKFile.read(CACHE_NAME + kind);
        // A missing cache file gives an empty list, and unreadable JSON also ends up empty through
        // parse.
        return data == null ? new ArrayList<HomeTopic>() : parse(new String(data, UTF8));
    }

    private void request(String path, final int kind, final int page, final HomeTopicCallBack callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", "" + page);
        super.postURL(path, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                List<HomeTopic> topics = new ArrayList<HomeTopic>();
                JSONArray array = object == null ? null : object.optJSONArray("data");
                if (result.isSucceeded() && array != null) {
                    // Only the first page is cached, and only on success with a data array, so a
                    // failed refresh keeps the last good copy on disk.
                    if (page == 1) {
                        YKFile.save(CACHE_NAME + kind, array.toString().getBytes(UTF8));
                    }
                    topics = parse(array.toString());
                }
                callback.callback(result, topics);
            }
        });
    }

    /**
     * Any Gson failure is logged and turned into an empty list, so callers never see the
     * exception.
     */
    private static List<HomeTopic> parse(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<List<HomeTopic>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<HomeTopic>();
        }
    }
}
