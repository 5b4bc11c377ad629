/*
 * Uploads one local image as the multipart field "file" to upload/image with its own OkHttpClient,
 * without YKManager's postURL or its headers. The reply's JSON code and message become the
 * YKResult, and on success data.url is the image address. Any network error, unreadable body or
 * missing url turns into a FAILED result with an empty address. Every outcome reaches the callback
 * through deliver.
 */
package com.calnelor.mrskin.model.managers;

import android.os.Handler;
import android.os.Looper;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传发心得的图片：一张本地图片以 multipart 传到 upload/image，回调给出图片的网络地址（失败时为空串）
 */
public class YKUploadImageManager {

    private static final String PATH_UPLOAD_IMAGE = "upload/image";
    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    private static YKUploadImageManager instance;

    /**
     * One client is reused for every upload, so connections and dispatcher threads are shared
     * across calls.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface UploadImageCallback {
        void callback(YKResult result, String imageUrl);
    }

    public static synchronized YKUploadImageManager getInstance() {
        if (instance == null) {
            instance = new YKUploadImageManager();
        }
        return instance;
    }

    public void uploadImages(String localPath, final UploadImageCallback callback) {
        File file = new File(localPath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(JPEG, file))
                .build();
        Request request = new Request.Builder().url(YKManager.getBase() + PATH_UPLOAD_IMAGE).post(body).build();
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new YKResult(YKResult.FAILED, e.getMessage()), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                YKResult result;
                String url = "";
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // A body without a code field counts as FAILED here, whereas YKManager's
                    // postURL treats a missing code as SUCCESS.
                    result = new YKResult(object.optInt("code", YKResult.FAILED), object.optString("message"));
                    if (result.isSucceeded()) {
                        // getJSONObject and getString throw when data or url is absent, so a
                        // success code without a url becomes FAILED through the catch below.
                        url = object.getJSONObject("data").getString("url");
                    }
                } catch (Exception e) {
                    result = new YKResult(YKResult.FAILED, e.getMessage());
                } finally {
                    // Closing in finally releases the response even when reading or parsing
                    // throws.
                    response.close();
                }
                deliver(callback, result, url);
            }
        });
    }

    // 回调在主线程执行
    private void deliver(final UploadImageCallback callback, final YKResult result, final String url) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(result, url);
            }
        });
    }
}
