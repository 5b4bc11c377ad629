/*
 * Package-private helper behind the QQ and WeChat managers. It builds a Umeng share action through
 * ShareUtils and starts it, with a listener that reports success, failure or cancel as toasts on
 * the given Activity.
 */
package com.calnelor.share.manager;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 友盟分享：本地图片(截图)直接分享图片，否则分享网页链接，图片地址做缩略图
 */
class UmengShare {

    static void share(final Activity activity, SHARE_MEDIA platform, String title, String content,
                      String targerUrl, String imagePath) {
        // Created for each call and bound to this Activity, so every share reports on the screen
        // that started it.
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, "分享失败 : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }
        };
        ShareUtils shareUtils = new ShareUtils();
        // A path that does not start with "http" is taken as a local file and shared as the image
        // alone, with content as its text. A null path or a web address falls to the link branch.
        // For example, "/sdcard/a.jpg" shares the picture itself.
        if (imagePath != null && !imagePath.startsWith("http")) {
            UMImage image = new UMImage(activity, new File(imagePath));
            shareUtils.getShareAction(activity, content, image, listener, platform).share();
        } else {
            UMWeb web = new UMWeb(targerUrl);
            web.setTitle(title);
            web.setDescription(content);
            // In this branch the image, if there is one, is a remote address and only becomes the
            // thumbnail of the link card.
            if (imagePath != null) {
                web.setThumb(new UMImage(activity, imagePath));
            }
            shareUtils.getShareAction(activity, content, web, listener, platform).share();
        }
    }
}
