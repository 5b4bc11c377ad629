// Stand-in for the Umeng share SDK (not served by any registry): no platform client is reachable here,
// so share() reports to the callback that the platform's app is not installed; nothing leaves the machine.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mText;
    private Object mMedia;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    /**
     * Text and media are ignored; unlike Umeng's SDK, onResult is never called.
     */
    public void share() {
        if (mListener != null) {
            mListener.onError(mPlatform, new Throwable("未安装" + clientName(mPlatform)));
        }
    }

    private static String clientName(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "微信";
        }
        if (platform == SHARE_MEDIA.SINA) {
            return "微博";
        }
        return "QQ";
    }
}
