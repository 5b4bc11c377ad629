/*
 * Handle for one request made by AsyncHttpMethod: it keeps the URL and the OkHttp call, and its
 * volatile cancel flag stops the main-thread callback.
 */
package com.calnelor.mrskin.model.http;

import okhttp3.Call;

/**
 * 一个进行中的请求，可以取消；取消后不再回调
 */
public class YKHttpTask {

    private String mUrl;
    private Call mCall;
    private volatile boolean mCanceled;

    YKHttpTask(String url) {
        mUrl = url;
    }

    void setCall(Call call) {
        mCall = call;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel() {
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
