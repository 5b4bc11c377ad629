/*
 * Moves the local task list between the device and the server for the logged-in user. uploadTask
 * flattens each YKTask into an object with id, name and a 1/0 finished flag, then posts the array
 * with the user's auth token. downLoadTask defers its request by one main-thread message, posts
 * the token, and parses the data array back into YKTask objects. Both call the given callback
 * without a null check, so it must be supplied.
 */
package com.calnelor.mrskin.model.managers;

import android.os.Handler;
import android.os.Looper;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTask;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地美丽任务与服务器的同步：退出登录前上传，登录后下载
 */
public class YKSyncTaskManagers extends YKManager {

    private static final String PATH_UPLOAD = getBase() + "task/upload";
    private static final String PATH_DOWNLOAD = getBase() + "task/download";
    private static YKSyncTaskManagers instance;

    public interface SyncTaskCallBack {
        void callback(YKResult result);
    }

    public interface DownloadTaskCallBack {
        void callback(ArrayList<YKTask> taskList, YKResult result);
    }

    public static synchronized YKSyncTaskManagers getInstance() {
        if (instance == null) {
            instance = new YKSyncTaskManagers();
        }
        return instance;
    }

    public void uploadTask(ArrayList<YKTask> tasks, final SyncTaskCallBack callback) {
        JSONArray array = new JSONArray();
        try {
            for (YKTask task : tasks) {
                JSONObject obj = new JSONObject();
                obj.put("id", task.getID());
                obj.put("name", task.getmName());
                obj.put("finished", task.isFinished() ? 1 : 0);
                array.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("authtoken", getAuth());
        // The JSONArray object itself is put into the parameters; its encoding is left to
        // AsyncHttpMethod.
        params.put("tasks", array);
        super.postURL(PATH_UPLOAD, params, new Callback() {
            @Override
            public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                callback.callback(result);
            }
        });
    }

    public void downLoadTask(final DownloadTaskCallBack callback) {
        // 设置页登录成功时先开始下载、再保存用户，所以等这一轮处理完、用户已保存后再发请求
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("authtoken", getAuth());
                // YKSyncTaskManagers.super is needed because a plain super inside the anonymous
                // Runnable would refer to Object, which has no postURL.
                YKSyncTaskManagers.super.postURL(PATH_DOWNLOAD, params, new Callback() {
                    @Override
                    public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
                        ArrayList<YKTask> taskList = new ArrayList<YKTask>();
                        // The result is not checked: a data array is parsed whenever present, and
                        // a failed request delivers an empty list.
                        JSONArray array = object == null ? null : object.optJSONArray("data");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            taskList.add(YKTask.parse(array.optJSONObject(i)));
                        }
                        callback.callback(taskList, result);
                    }
                });
            }
        });
    }

    /**
     * A logged-out user sends an empty token instead of reaching getUser().
     */
    private static String getAuth() {
        YKCurrentUserManager users = YKCurrentUserManager.getInstance();
        return users.isLogin() ? users.getUser().getAuth() : "";
    }
}
