/*
 * Lazily created singleton that shares to QQ friends by handing title, text, link and image path
 * to UmengShare.share with the QQ platform; it keeps no state of its own.
 */
package com.calnelor.share.manager;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ好友分享
 */
public class ShareQQManager {

    private static ShareQQManager mShareQQManager;

    public static ShareQQManager getInstance() {
        if (mShareQQManager == null) {
            mShareQQManager = new ShareQQManager();
        }
        return mShareQQManager;
    }

    public void shareQQ(String title, String content, String targerUrl, String imagePath, Activity activity) {
        UmengShare.share(activity, SHARE_MEDIA.QQ, title, content, targerUrl, imagePath);
    }
}
