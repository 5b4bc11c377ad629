package com.calnelor.mrskin.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

/**
 * 分享回调 接收activity
 */
public class ShareEntryActivity extends ShareCallbackActivity {
}
