/*
 * Product shown in the home picks, mixing public fields that start as empty strings with private
 * title, description_url and cover that have getters only; because it is Serializable, writing it
 * also serializes Photo and cover.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 首页精选里的商品
 */
public class HomeProduct implements Serializable {

	public String BrandNameEn = "";// 品牌英文名
	public String BrandReward = "";// 评分，如 "4.5"
	public String FullName = "";// 商品全名
	public ProjectIcon Photo;// 商品图
	public String url = "";// 跳转地址
	public boolean isExpend = false;// 本地用：是否展开

	private String title;
	private String description_url;
	private ProjectIcon cover;

	public String getTitle() {
		return title;
	}

	public String getDescription_url() {
		return description_url;
	}

	public ProjectIcon getCover() {
		return cover;
	}
}
