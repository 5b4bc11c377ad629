/*
 * Builds, without starting, a UMeng ShareAction for one platform with a callback, text and one
 * media item.
 */
package com.calnelor.share.manager;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {


    public void ShareUtils(){

    }

    /**
     * 当要分享的数据都存在 news 里面时 调用这个方法
     */
    public ShareAction getShareAction(Activity activity, String mContent, UMWeb news, UMShareListener shareListener, SHARE_MEDIA platfrom){
        // The two overloads differ only in the media type passed to withMedia; nothing here starts
        // the share, so the caller has to act on the returned action.
        return new ShareAction(activity)
                .setPlatform(platfrom)
                .setCallback(shareListener).withText(mContent).withMedia(news);
    }


    /**
     * 当要分享图片的时候 调用这个方法
     */
    public ShareAction getShareAction(Activity activity, String mContent, UMImage image, UMShareListener shareListener, SHARE_MEDIA platfrom){
        return new ShareAction(activity)
                .setPlatform(platfrom)
                .setCallback(shareListener).withText(mContent).withMedia(image);
    }
}
