package com.calnelor.mrskin.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页分享(精选)
 */
public class HomeTopic implements Serializable {

	public String id = "";// 内容ID
	public String title = "";// 标题
	public String sub_title = "";// 副标题
	public String video_time = "";// 视频时间

	public String url = "";// 跳转地址
	public int replyNums = 0;// 回复数量
	public ProjectIcon author;// 作者头像
	public ProjectIcon img;// 图片
	public SelectUser user;// 用户信息
	public int availNums = 0;// 赞数量
	public List<HomeProduct> product = new ArrayList<HomeProduct>();// 商品
	/**
	 * PV is not defaulted, unlike the other strings, so it can be null; toString prints it last.
	 */
	public String PV;//阅读量
	public int section = 0;
	/**
	 * Defaulted to "" so it can be read without a null check.
	 */
	public String mAdId = "";

	@Override
	public String toString() {
		return "HomeTopic{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", sub_title='" + sub_title + '\'' +
				", video_time='" + video_time + '\'' +
				", url='" + url + '\'' +
				", replyNums=" + replyNums +
				", author=" + author +
				", img=" + img +
				", availNums=" + availNums +
				", product=" + product +
				", section=" + section +
				", mAdId='" + mAdId + '\'' +
				", PV='" + PV + '\'' +
				'}';
	}

	/**
	 * Inner non-static class, so every instance holds a reference to its enclosing HomeTopic.
	 * SelectUser is Serializable like HomeTopic, so a HomeTopic with user set can be Java-serialized.
	 */
	public class SelectUser implements Serializable {

		public String id;// 用户ID
		public ProjectIcon avatar;// 头像
		public String nickname;// 昵称
		public int user_type;// 用户头衔

	}
}
