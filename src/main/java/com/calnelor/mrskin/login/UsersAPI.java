/*
 * Fetches a Weibo user profile by uid with an async GET and hands the raw JSON text, or an error,
 * back to a Weibo SDK RequestListener. The app key and access token given to the constructor go
 * into every request URL. The Context argument is not kept.
 */
package com.calnelor.mrskin.login;

import android.content.Context;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.AsyncHttpMethod;
import com.calnelor.mrskin.model.http.CallBack;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * 微博用户接口：按 uid 取用户资料
 */
public class UsersAPI {

    private static final String URL_SHOW = "https://api.weibo.com/2/users/show.json";

    private String mAppKey;
    private Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        // uid, app key and token are appended to the query unencoded. mAccessToken must be
        // non-null here, or getToken throws.
        String url = URL_SHOW + "?uid=" + uid + "&source=" + mAppKey + "&access_token=" + mAccessToken.getToken();
        AsyncHttpMethod.requestByGet(url, null, new CallBack() {
            @Override
            public void success(YKHttpTask task, byte[] data, HashMap<String, String> headers, YKResult result) {
                // Only a succeeded result with a body reaches onComplete, decoded as UTF-8 text
                // that User.parse can read. A failed result or a null body goes to
                // onWeiboException with the result message instead.
                if (result.isSucceeded() && data != null) {
                    listener.onComplete(new String(data, Charset.forName("UTF-8")));
                } else {
                    listener.onWeiboException(new WeiboException(result.getMessage()));
                }
            }
        });
    }
}
