/*
 * Holds the access_token and openid from WeChat authorization. Both start null and are set only
 * through the setters, and the field names match the reply's keys.
 */
package com.calnelor.mrskin.login;

/**
 * 微信授权拿到的 access_token 和 openid
 */
public class WeiXinToken {

	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
