/*
 * Builds the web page address before the web view page starts: type "2" picks the mood path, and
 * any other or missing type picks the experience path, with the comment id appended.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;

import com.calnelor.mrskin.model.managers.base.YKManager;

/**
 * 互动通知里的评论：打开被评论的心得（type "1"）或心情（type "2"）的页面，commentid 为它的 id
 */
public class CommentActivity extends YKWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String path = "2".equals(getIntent().getStringExtra("type")) ? "h5/mood/" : "h5/experience/";
        getIntent().putExtra("url", YKManager.getFour() + path + getIntent().getStringExtra("commentid"));
        super.onCreate(savedInstanceState);
    }
}
