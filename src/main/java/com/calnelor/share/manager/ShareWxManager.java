/*
 * Lazily created, stateless singleton for WeChat sharing. shareWx targets friends and
 * shareWxCircle the Moments feed; both pass their arguments unchanged to UmengShare.share and
 * differ only in the SHARE_MEDIA value.
 */
package com.calnelor.share.manager;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信好友 / 朋友圈分享
 */
public class ShareWxManager {

    private static ShareWxManager mShareWxManager;

    public static ShareWxManager getInstance() {
        if (mShareWxManager == null) {
            mShareWxManager = new ShareWxManager();
        }
        return mShareWxManager;
    }

    public void shareWx(String title, String content, String targerUrl, String imagePath, Activity activity) {
        UmengShare.share(activity, SHARE_MEDIA.WEIXIN, title, content, targerUrl, imagePath);
    }

    public void shareWxCircle(String title, String content, String targerUrl, String imagePath, Activity activity) {
        UmengShare.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, targerUrl, imagePath);
    }
}
