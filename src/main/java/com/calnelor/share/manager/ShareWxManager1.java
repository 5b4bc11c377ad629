/*
 * Singleton that posts content to WeChat chats and WeChat Moments through the social SDK's
 * controller. init must run before either share method, because they use the activity, controller
 * and listener it sets up. Each share method builds a content object, sets it as the controller's
 * share media and posts with the one shared listener. That listener shows a toast with the outcome
 * and then unregisters itself from the controller.
 */
package com.calnelor.share.manager;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareWxManager1 {

    private static ShareWxManager1 mShareWxManager;

    private String mAppId = "YOUR_WX_APP_ID";
    private String mAppSecret = "YOUR_WX_APP_SECRET";

    private SocializeListeners.SnsPostListener mSnsPostListener;

    private Activity mContext;

    private UMSocialService mController;

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static ShareWxManager1 getInstance() {
        if (mShareWxManager == null) {
            mShareWxManager = new ShareWxManager1();
        }
        return mShareWxManager;
    }

    public void init(Activity context) {
        mContext = context;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Both handlers use the same app id and secret; the second differs only by
        // setToCircle(true), which makes it the Moments handler.
        UMWXHandler wxHandler = new UMWXHandler(mContext, mAppId, mAppSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, mAppId, mAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                // Only status 200 counts as success; any other code is shown in the toast, e.g.
                // 40000 gives "分享失败 : error code : 40000". Both branches unregister the listener.
                if (stCode == 200) {
                    Toast.makeText(mContext, "分享成功",
                            Toast.LENGTH_SHORT).show();
                    unRegisterListener();
                } else {
                    Toast.makeText(mContext, "分享失败 : error code : " + stCode,
                            Toast.LENGTH_SHORT).show();
                    unRegisterListener();
                }
            }
        };
        mController.registerListener(mSnsPostListener);
        mController.getConfig().closeToast();
    }

    /**
     * Reads mContext and mController, so calling this before init fails with a
     * NullPointerException; imageUrl is wrapped in a UMImage tied to the activity.
     */
    public void shareWx(String content, String title, String targerUrl, String imageUrl) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(targerUrl);
        weixinContent.setShareImage(new UMImage(mContext, imageUrl));
        mController.setShareMedia(weixinContent);
        mController.postShare(mContext, SHARE_MEDIA.WEIXIN, mSnsPostListener);
    }

    /**
     * Mirrors shareWx but builds Moments content and posts to WEIXIN_CIRCLE with the same
     * listener.
     */
    public void shareWxCircle(String content, String title, String targerUrl, String imageUrl) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(new UMImage(mContext, imageUrl));
        circleMedia.setTargetUrl(targerUrl);
        mController.setShareMedia(circleMedia);
        mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
                mSnsPostListener);
    }

    /**
     * The null check lets this run even when init never created a controller.
     */
    private void unRegisterListener() {
        if (mController != null) {
            mController.unregisterListener(mSnsPostListener);
        }
    }

}
