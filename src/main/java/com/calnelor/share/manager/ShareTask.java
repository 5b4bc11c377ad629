/*
 * Checks off the main thread whether a share image URL answers with HTTP 200. Then, on the main
 * thread, it hands the title, content, target URL and either that image URL or null to the share
 * manager singleton for the chosen platform. Everything comes in through the constructor, and the
 * strings passed to execute are ignored. QZone, QQ, WeChat, WeChat Moments and Sina each have a
 * branch, and any other platform does nothing.
 */
package com.calnelor.share.manager;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareTask extends AsyncTask<String, Void, Boolean> {
        private ImageView imageView;
        private String url;
        private String title;
        private String content;
        private String imageUrl;
        private String targerUrl;
        Activity activity ;
        SHARE_MEDIA platform;


        public ShareTask(String title, String content, String targerUrl, String imageUrl, Activity activity, SHARE_MEDIA platform){
            this.targerUrl = targerUrl;
            this.platform = platform;
            this.title = title;
            this.content = content;
            this.imageUrl = imageUrl;
            this.activity = activity;
        }



        /**
         * Only a response code of exactly 200 counts as reachable; a redirect, an error status, a
         * malformed URL or an I/O failure all yield false.
         */
        @Override
        protected Boolean doInBackground(String... params) {

            try {
                URL m = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) m.openConnection();
                int responseCode = conn.getResponseCode();
                if (responseCode != 200) {
                    return false;
                }
                return true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * The background result picks the image argument. For example, QQ with an image URL that
         * returns 404 calls shareQQ with null as the image, so the share still goes out without a
         * picture.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {

            super.onPostExecute(aBoolean);

            switch (platform){
                case QZONE:
                    if(aBoolean) {
                        ShareQzoneManager.getInstance().shareQzone(title, content, targerUrl, imageUrl, activity);
                    }else{
                        ShareQzoneManager.getInstance().shareQzone(title, content, targerUrl, null, activity);
                    }
                    break;
                case QQ:

                    if(aBoolean) {
                        ShareQQManager.getInstance().shareQQ(title, content, targerUrl, imageUrl, activity);
                    }else{
                        ShareQQManager.getInstance().shareQQ(title, content, targerUrl, null, activity);
                    }

                    break;
                // WEIXIN and WEIXIN_CIRCLE both go through ShareWxManager but call different
                // methods on it.
                case WEIXIN:

                    if(aBoolean) {
                        ShareWxManager.getInstance().shareWx(title, content, targerUrl, imageUrl, activity);
                    }else{
                        ShareWxManager.getInstance().shareWx(title, content, targerUrl, null, activity);
                    }

                    break;
                case WEIXIN_CIRCLE:
                    if(aBoolean) {
                        ShareWxManager.getInstance().shareWxCircle(title, content, targerUrl, imageUrl, activity);
                    }else{
                        ShareWxManager.getInstance().shareWxCircle(title, content, targerUrl, null, activity);
                    }
                    break;
                case SINA:
                    if(aBoolean) {
                        ShareSinaManager.getInstance().shareSina(title, content, targerUrl, imageUrl, activity);
                    }else{
                        ShareSinaManager.getInstance().shareSina(title, content, targerUrl, null, activity);
                    }
                    break;
                default:
                    break;
            }

        }
    }
