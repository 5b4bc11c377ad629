/*
 * Builds one lazily created Retrofit client and shares its RetroFitRequestEngine service; it also
 * turns maps or JSON objects into request bodies. Callers get the singleton from getIstance, take
 * the service from getStringService, build a body with getrequestBody and pass it to a service
 * method. Gson parses the responses, and every callback runnable is posted to the main looper.
 */
package com.Renladex;

import android.os.Handler;
import android.os.Looper;

import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 的入口：接口地址与 YKManager 相同，请求体都是 JSON
 */
public class RetroFactory {

    /**
     * Media type for every body built here; its charset part makes OkHttp encode the string as
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static RetroFactory instance;
    private RetroFitRequestEngine mStringService;

    private RetroFactory() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(YKManager.getBase())
                // 回调都在主线程执行，页面可以直接更新
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mStringService = retrofit.create(RetroFitRequestEngine.class);
    }

    /**
     * Synchronized so that concurrent first calls create only one client; every later call returns
     * the same instance.
     */
    public static synchronized RetroFactory getIstance() {
        if (instance == null) {
            instance = new RetroFactory();
        }
        return instance;
    }

    public RetroFitRequestEngine getStringService() {
        return mStringService;
    }

    public RequestBody getrequestBody(Map params) {
        // A null map becomes a null JSONObject, which the overload below sends as the empty
        // object.
        return getrequestBody(params == null ? null : new JSONObject(params));
    }

    public RequestBody getrequestBody(JSONObject json) {
        // The object is sent as its compact JSON text; null sends the literal {} instead of an
        // empty body.
        return RequestBody.create(JSON, json == null ? "{}" : json.toString());
    }
}
