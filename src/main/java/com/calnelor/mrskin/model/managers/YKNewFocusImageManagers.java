/*
 * Fetches focus images for two channels, "home" and "found", from one focusimage/list endpoint,
 * with the channel as the only parameter. Both public requests go through request. It parses the
 * "data" array into YKFocusImage items with the static parse and, for the home channel only, saves
 * the raw array text to a file. getFocusImageData rebuilds the home list from that text.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKFocusImage;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.util.YKFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 焦点图：首页的（新）和精选页的，首页的缓存在文件里
 */
public class YKNewFocusImageManagers extends YKManager {

    private final static Charset UTF8 = Charset.forName("UTF-8");
    private final static String PATH = getBase() + "focusimage/list";
    private final static String CHANNEL_HOME = "home";
    private final static String CHANNEL_FOUND = "found";
    private final static String CACHE_NAME = "homeFocusImage";

    private static YKNewFocusImageManagers singleton;

    public static synchronized YKNewFocusImageManagers getInstance() {
        if (singleton == null) {
            singleton = new YKNewFocusImageManagers();
        }
        return singleton;
    }

    /**
     * 首页焦点图，失败时回调空列表
     */
    public void postNewYKFocusImage(YKNewFocusImageCallback callback) {
        request(CHANNEL_HOME, callback);
    }

    /**
     * 精选页焦点图
     */
    public void postYKFocusImage(YKNewFocusImageCallback callback) {
        // As with the home request, failure gives an empty list, but this channel's result is
        // never cached.
        request(CHANNEL_FOUND, callback);
    }

    /**
     * 上次的首页焦点图，没有时为 null
     */
    public ArrayList<YKFocusImage> getFocusImageData() {
        byte[] data = YKFile.read(CACHE_NAME);
        // null, not an empty list, marks that no home images have been saved yet; a file that
        // fails to parse also gives null below.
        if (data == null) {
            return null;
        }
        try {
            return parse(new JSONArray(new String(data, UTF8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void request(final String channel, final YKNewFocusImageCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", channel);
        super.postURL(PATH, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                ArrayList<YKFocusImage> images = new ArrayList<YKFocusImage>();
                JSONArray array = object == null ? null : object.optJSONArray("data");
                if (result.isSucceeded() && array != null) {
                    // Only home images are saved, so a found-channel reply never overwrites the
                    // home cache.
                    if (CHANNEL_HOME.equals(channel)) {
                        // The raw array text is stored and parsed again on read, rather than the
                        // parsed objects being serialized.
                        YKFile.save(CACHE_NAME, array.toString().getBytes(UTF8));
                    }
                    images = parse(array);
                }
                callback.callback(result, images);
            }
        });
    }

    private static ArrayList<YKFocusImage> parse(JSONArray array) {
        ArrayList<YKFocusImage> images = new ArrayList<YKFocusImage>();
        for (int i = 0; i < array.length(); i++) {
            // Elements are parsed in order, so the list keeps the server's order and length.
            images.add(YKFocusImage.parse(array.optJSONObject(i)));
        }
        return images;
    }
}
