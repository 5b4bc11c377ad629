/*
 * Shares an image-and-text post to Qzone through the QQ Connect SDK. One singleton holds a single
 * Tencent instance, the Activity used for result toasts and one listener that turns complete,
 * error and cancel into toasts. shareQzone calls init itself, builds the parameter Bundle and
 * starts the share. The host Activity must forward its onActivityResult here so the SDK can
 * deliver the result to that listener. destroy releases the SDK instance and drops the stored
 * Activity.
 */
package com.calnelor.share.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ空间分享，走QQ互联SDK；分享结果从 onActivityResult 回来
 */
public class ShareQzoneManager {

    private static ShareQzoneManager mShareQzoneManager;

    private String mAppId = "YOUR_QQ_APP_ID";

    private Tencent mTencent;

    private Activity mContext;

    /**
     * The share call and the result callback both use this listener, so its toasts appear on
     * whatever Activity init stored last.
     */
    private IUiListener mListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(mContext, "分享失败 : " + error.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    public static ShareQzoneManager getInstance() {
        if (mShareQzoneManager == null) {
            mShareQzoneManager = new ShareQzoneManager();
        }
        return mShareQzoneManager;
    }

    /**
     * Each call replaces the stored Activity. The Tencent instance is created only once, from the
     * application context, and is created again only after destroy has cleared it.
     */
    public void init(Activity context) {
        mContext = context;
        if (mTencent == null) {
            mTencent = Tencent.createInstance(mAppId, context.getApplicationContext());
        }
    }

    public void shareQzone(String title, String content, String targerUrl, String imagePath, Activity activity) {
        init(activity);
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targerUrl);
        ArrayList<String> images = new ArrayList<String>();
        // A null path leaves the image list empty rather than holding a null entry.
        if (imagePath != null) {
            images.add(imagePath);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        mTencent.shareToQzone(activity, params, mListener);
    }

    /**
     * Without this forwarding the listener never hears the outcome of the share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }

    /**
     * After this, the next shareQzone call runs init again and creates a fresh Tencent instance.
     */
    public void destroy() {
        if (mTencent != null) {
            mTencent.releaseResource();
            mTencent = null;
        }
        mContext = null;
    }
}
