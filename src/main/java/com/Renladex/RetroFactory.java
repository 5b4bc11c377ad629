package com.Renladex;

import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 的入口：接口地址与 YKManager 相同，请求体都是 JSON
 */
public class RetroFactory {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static RetroFactory instance;
    private RetroFitRequestEngine mStringService;

    private RetroFactory() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(YKManager.getBase())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mStringService = retrofit.create(RetroFitRequestEngine.class);
    }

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
        return getrequestBody(params == null ? null : new JSONObject(params));
    }

    public RequestBody getrequestBody(JSONObject json) {
        return RequestBody.create(JSON, json == null ? "{}" : json.toString());
    }
}
