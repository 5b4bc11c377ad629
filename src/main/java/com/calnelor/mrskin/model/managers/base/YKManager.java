/*
 * Base class for the API managers. It provides the server address helpers and postURL, which sends
 * a POST with common device and user headers, then turns the reply into a JSONObject plus a
 * YKResult for the subclass callback. It also holds the test ad slot id arrays that go with the
 * isAdTest switch.
 */
package com.calnelor.mrskin.model.managers.base;

import android.os.Build;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.AsyncHttpMethod;
import com.calnelor.mrskin.model.http.CallBack;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 接口管理基类：地址取自服务器地址设置，请求带上公共头，回复解析成 JSONObject 后在主线程回调
 */
public class YKManager {

    /**
     * 广告测试开关，打开后使用下面的测试广告位
     */
    public static boolean isAdTest = false;
    public static String[] testHomeFocusAd = {"1", "2", "3", "4"};
    public static String[] testHomeWaterfallAd = {"5", "6"};
    public static String[] testHomeSelectAd = {"7", "8"};
    public static String[] testFoundAd = {"9", "10"};

    /**
     * 接口地址，以 / 结尾
     */
    public static String getBase() {
        return MrSkinApplication.getApplication().getString(R.string.server_url);
    }

    /**
     * H5 页面的地址：接口地址去掉最后的 api/
     */
    public static String getFour() {
        String base = getBase();
        // Example: a base ending in "x/api/" gives "x/", and a base without that suffix is
        // returned unchanged.
        return base.endsWith("api/") ? base.substring(0, base.length() - "api/".length()) : base;
    }

    /**
     * The callback gets a null object whenever the transport failed or the body was not valid
     * JSON, and the result then describes that failure.
     */
    protected YKHttpTask postURL(String url, HashMap<String, Object> params, final Callback callback) {
        return AsyncHttpMethod.requestByPost(url, params, getHeaders(), new CallBack() {
            @Override
            public void success(YKHttpTask task, byte[] data, HashMap<String, String> headers, YKResult result) {
                JSONObject object = null;
                if (result.isSucceeded()) {
                    try {
                        object = new JSONObject(new String(data, "UTF-8"));
                        // The server's code replaces the transport result. A body with no code
                        // field counts as SUCCESS, so subclasses test result.isSucceeded() for the
                        // server's verdict.
                        result = new YKResult(object.optInt("code", YKResult.SUCCESS), object.optString("message"));
                    } catch (Exception e) {
                        result = new YKResult(YKResult.FAILED, e.getMessage());
                    }
                }
                if (callback != null) {
                    callback.doCallback(task, object, result);
                }
            }
        });
    }

    private static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(Header.SYSTEM_VERSION, Build.VERSION.RELEASE);
        headers.put(Header.MODEL, Build.MODEL);
        // The user id header is added only for a logged-in user; requests sent while logged out
        // carry only the system version and model.
        if (YKCurrentUserManager.getInstance().isLogin()) {
            headers.put(Header.USER_ID, YKCurrentUserManager.getInstance().getUser().getId());
        }
        return headers;
    }
}
