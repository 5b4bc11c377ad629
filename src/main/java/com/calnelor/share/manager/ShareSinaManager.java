/*
 * Shares to Sina Weibo through the Weibo SDK, with the singleton acting as its own response
 * handler. shareSina stores the calling Activity and creates the share API once from the
 * application context. It stops with a toast when the Weibo app is absent; otherwise it sends one
 * multi-message holding text and, when the file exists, a local image. The result arrives later
 * through onNewIntent or onActivityResult, which the host Activity must forward. Both hand the
 * Intent to the SDK, which calls onResponse to show a success, cancel or failure toast on the
 * stored Activity.
 */
package com.calnelor.share.manager;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

import java.io.File;

/**
 * 新浪微博分享，走微博SDK；客户端的分享结果从 onNewIntent / onActivityResult 回来，交给 onResponse
 */
public class ShareSinaManager implements IWeiboHandler.Response {

    private static ShareSinaManager mShareSinaManager;

    private String mAppKey = "YOUR_WEIBO_APP_KEY";

    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * Set on every share so that onResponse has an Activity to show its toast on.
     */
    private Activity mContext;

    public static ShareSinaManager getInstance() {
        if (mShareSinaManager == null) {
            mShareSinaManager = new ShareSinaManager();
        }
        return mShareSinaManager;
    }

    public void shareSina(String title, String content, String targerUrl, String imagePath, Activity activity) {
        mContext = activity;
        // The API is built only on the first share; later calls reuse it even when they come from
        // a different Activity.
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), mAppKey);
        }
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Toast.makeText(activity, "分享失败 : 未安装微博", Toast.LENGTH_SHORT).show();
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject text = new TextObject();
        // Title and content are joined with no separator, and the link follows after one space.
        // For example, title "A", content "b" and link "u" give "Ab u".
        text.text = title + content + " " + targerUrl;
        message.textObject = text;
        // 微博只收本地图片
        if (imagePath != null && new File(imagePath).exists()) {
            ImageObject image = new ImageObject();
            image.imagePath = imagePath;
            message.imageObject = image;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id of this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // A false return only gets a generic failure toast here; onResponse handles the outcome of
        // a request that was sent.
        if (!mWeiboShareAPI.sendRequest(activity, request)) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing before the first shareSina has created the API, or when no Intent came
        // back.
        if (mWeiboShareAPI != null && data != null) {
            mWeiboShareAPI.handleWeiboResponse(data, this);
        }
    }

    public void onNewIntent(Intent intent) {
        // Same guard as onActivityResult: it needs an API created by shareSina and a non-null
        // Intent.
        if (mWeiboShareAPI != null && intent != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Keeps a response that arrives with no stored Activity from trying to show a toast.
        if (mContext == null) {
            return;
        }
        // Any code other than OK or cancel counts as failure and shows the SDK's errMsg.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(mContext, "分享失败 : " + baseResp.errMsg, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
