/*
 * Activity that takes all its behavior from the UMeng WeChat callback activity it extends.
 */
package com.calnelor.mrskin.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
