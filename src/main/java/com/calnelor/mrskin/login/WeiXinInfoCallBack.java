/*
 * Callback pair for a WeChat user-info fetch: success carries the AuthorUser, CallBackFaile
 * reports failure.
 */
package com.calnelor.mrskin.login;

/**
 * 微信用户信息的回调
 */
public interface WeiXinInfoCallBack {

	void InfoCallBackSuccess(AuthorUser user);

	void CallBackFaile();
}
