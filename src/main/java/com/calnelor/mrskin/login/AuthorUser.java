/*
 * Carries a third-party account's id, nickname, avatar, token, provider type and gender.
 * LoginActivity receives one from each social login and passes it to postAuthorLogin.
 */
package com.calnelor.mrskin.login;

import java.io.Serializable;

/**
 * 第三方登录（qq、weixin、sina_weibo）拿到的用户
 */
public class AuthorUser implements Serializable {
	/**
	 * Fixed so instances serialized with this class layout still deserialize after unrelated
	 * edits. Change it when fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String nickname;
	private String avatar_url;
	private String access_token;
	private String type;
	private String gender;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
