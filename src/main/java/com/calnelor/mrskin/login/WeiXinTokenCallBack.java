/*
 * Callback pair for a WeChat token request: success carries a WeiXinToken, CallBackFaile reports
 * failure.
 */
package com.calnelor.mrskin.login;

/**
 * 微信 access_token 的回调
 */
public interface WeiXinTokenCallBack {

	void TokenCallBackSuccess(WeiXinToken token);

	void CallBackFaile();
}
