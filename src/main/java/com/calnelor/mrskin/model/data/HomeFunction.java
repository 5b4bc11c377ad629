/*
 * Serializable holder: a type string and a ProjectIcon, both null until set.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 首页头部功能
 */

public class HomeFunction implements Serializable  {

	public String type;
	public ProjectIcon pic_url;// 图片地址
}
