/*
 * Fetches the home function blocks and the home project from the server and keeps the last good
 * reply of each in a file. Both request methods post an empty parameter map through YKManager. On
 * success they save the raw "data" JSON text to the cache and then parse it with Gson. The
 * FromFile methods read that text back so the screen can show it before the network answers. Parse
 * errors are caught and turned into an empty list or null.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.HomeFunction;
import com.calnelor.mrskin.model.data.HomeProject;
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
 * 首页功能块和当月专辑（UP月封面提名），上次的结果缓存在文件里
 */
public class YKAfternoonTeaManager extends YKManager {

    /**
     * The same charset is used for writing and reading the cache, so saved bytes decode back to
     * the same text.
     */
    private final static Charset UTF8 = Charset.forName("UTF-8");
    private final static String FUNCTION_PATH = getBase() + "home/function";
    private final static String PROJECT_PATH = getBase() + "home/project";
    private final static String CACHE_FUNCTION = "homeFunction";
    private final static String CACHE_PROJECT = "homeProject";

    private static YKAfternoonTeaManager singleton;

    public interface HomeImportantCallback {
        void callback(YKResult result, List<HomeFunction> functions);
    }

    public interface HomeProjectCallback {
        void callback(YKResult result, HomeProject projects);
    }

    /**
     * Lazy singleton created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized YKAfternoonTeaManager getInstnace() {
        if (singleton == null) {
            singleton = new YKAfternoonTeaManager();
        }
        return singleton;
    }

    /**
     * 失败时回调空列表
     */
    public void requestImprotant(final HomeImportantCallback callback) {
        super.postURL(FUNCTION_PATH, new HashMap<String, Object>(), new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                List<HomeFunction> functions = new ArrayList<HomeFunction>();
                // object may be null when the request failed, so it is checked before looking for
                // "data".
                JSONArray array = object == null ? null : object.optJSONArray("data");
                if (result.isSucceeded() && array != null) {
                    // The text is saved before parsing, so the cache holds the server's reply even
                    // if Gson then fails on it.
                    YKFile.save(CACHE_FUNCTION, array.toString().getBytes(UTF8));
                    functions = parseFunctions(array.toString());
                }
                callback.callback(result, functions);
            }
        });
    }

    /**
     * 上次的功能块，没有时为空列表
     */
    public List<HomeFunction> getFunctionFromFile() {
        byte[] data = YKFile.read(CACHE_FUNCTION);
        // A missing file gives an empty list, and a file that fails to parse also gives an empty
        // list through parseFunctions.
        return data == null ? new ArrayList<HomeFunction>() : parseFunctions(new String(data, UTF8));
    }

    private List<HomeFunction> parseFunctions(String json) {
        try {
            // The anonymous TypeToken subclass carries the List<HomeFunction> element type, so
            // Gson builds HomeFunction items rather than generic maps.
            return new Gson().fromJson(json, new TypeToken<List<HomeFunction>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<HomeFunction>();
        }
    }

    /**
     * 失败时回调 null
     */
    public void requestProject(final HomeProjectCallback callback) {
        super.postURL(PROJECT_PATH, new HashMap<String, Object>(), new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                HomeProject project = null;
                JSONObject data = object == null ? null : object.optJSONObject("data");
                if (result.isSucceeded() && data != null) {
                    // Only a success with a "data" object overwrites the cache, so a failed
                    // request keeps the previous project on disk.
                    YKFile.save(CACHE_PROJECT, data.toString().getBytes(UTF8));
                    project = parseProject(data.toString());
                }
                callback.callback(result, project);
            }
        });
    }

    /**
     * 上次的专辑，没有时为空的专辑
     */
    public HomeProject getProjectFromFile() {
        byte[] data = YKFile.read(CACHE_PROJECT);
        HomeProject project = data == null ? null : parseProject(new String(data, UTF8));
        // A missing file and a parse failure both end here as a new empty HomeProject, so callers
        // need no null check.
        return project == null ? new HomeProject() : project;
    }

    private HomeProject parseProject(String json) {
        try {
            return new Gson().fromJson(json, HomeProject.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null lets requestProject report no project and lets getProjectFromFile
            // swap in an empty one.
            return null;
        }
    }
}
