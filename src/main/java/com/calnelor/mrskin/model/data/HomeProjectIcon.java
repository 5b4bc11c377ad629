/*
 * Serializable pair of a title, empty by default, and a ProjectIcon cover.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 首页专辑里面图标
 */
public class HomeProjectIcon implements Serializable {

	public String title = "";// 标题
	public ProjectIcon cover;// 图片
}
