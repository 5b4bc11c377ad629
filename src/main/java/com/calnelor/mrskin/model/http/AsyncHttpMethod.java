/*
 * Sends GET or JSON POST requests through one shared OkHttp client and hands each outcome to a
 * CallBack on the main thread. Both public methods build a request and pass it to request, which
 * copies the headers, enqueues the call and returns a YKHttpTask tied to it. OkHttp's background
 * callbacks turn a network failure, a body read error or a full response into a YKResult. They
 * pass it to deliver, which posts to the main looper and drops the callback if the task has been
 * canceled by then.
 */
package com.calnelor.mrskin.model.http;

import android.os.Handler;
import android.os.Looper;

import com.calnelor.mrskin.model.base.YKResult;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步 HTTP 请求：在后台线程收发，回调在主线程执行，成功失败都只回调一次
 */
public class AsyncHttpMethod {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by every request, so connection pooling and the 15 s connect and 30 s read timeouts
     * apply to all calls.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread OkHttp
     * used.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static YKHttpTask requestByGet(String url, HashMap<String, String> headers, CallBack callback) {
        return request(new Request.Builder().url(url).get(), url, headers, callback);
    }

    /**
     * 以 JSON 请求体提交参数，params 可以为 null
     */
    public static YKHttpTask requestByPost(String url, Map<String, ?> params, HashMap<String, String> headers, CallBack callback) {
        // A null map becomes an empty JSON object, so the body is "{}" rather than empty.
        JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
        return request(new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())), url, headers, callback);
    }

    private static YKHttpTask request(Request.Builder builder, String url, HashMap<String, String> headers, final CallBack callback) {
        final YKHttpTask task = new YKHttpTask(url);
        // Entries with a null value are skipped rather than handed to the builder; header replaces
        // any earlier value set for the same name.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        Call call = sClient.newCall(builder.build());
        // The call is attached before enqueue, so a cancel made as soon as the task is returned
        // also cancels the network call.
        task.setCall(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancel through YKHttpTask also ends up here as an IOException; deliver then
                // drops it because the task is already flagged.
                deliver(task, callback, null, null, new YKResult(YKResult.FAILED, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data;
                try {
                    // The whole body is read into memory on the OkHttp thread, so the response can
                    // be closed before the main-thread callback runs.
                    data = response.body() == null ? null : response.body().bytes();
                } catch (IOException e) {
                    response.close();
                    deliver(task, callback, null, null, new YKResult(YKResult.FAILED, e.getMessage()));
                    return;
                }
                HashMap<String, String> received = new HashMap<String, String>();
                Headers h = response.headers();
                for (int i = 0; i < h.size(); i++) {
                    // Names are lower-cased so callers can look them up without caring about case;
                    // when a name repeats, the last value wins.
                    received.put(h.name(i).toLowerCase(), h.value(i));
                }
                // A 2xx response maps to YKResult.SUCCESS; any other status keeps the HTTP code,
                // e.g. a 404 becomes a result with code 404 and its message.
                YKResult result = response.isSuccessful()
                        ? new YKResult(YKResult.SUCCESS, response.message())
                        : new YKResult(response.code(), response.message());
                response.close();
                // The body bytes are delivered even for a non-2xx status, so callers can still
                // read an error body.
                deliver(task, callback, data, received, result);
            }
        });
        return task;
    }

    private static void deliver(final YKHttpTask task, final CallBack callback, final byte[] data,
                                final HashMap<String, String> headers, final YKResult result) {
        // With no callback there is nothing to post, although the request itself still runs.
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is checked on the main thread right before the call, so a cancel made
                // on the main thread before this runnable runs is honored.
                if (!task.isCanceled()) {
                    // Failures also come through success; callers tell them apart by the YKResult
                    // and by null data and headers.
                    callback.success(task, data, headers, result);
                }
            }
        });
    }
}
