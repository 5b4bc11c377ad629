/*
 * Serializable public-field record; id is 0 and strings are empty by default, bg_img is null, and
 * cover_icon starts as an empty list.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页专辑
 */

public class HomeProject implements Serializable {

	public int id;
	public String topic_title = "";// 标题
	public String topic_date = "";// 时间
	public String color_value = "";
	public SliderMonthlyImg bg_img;// 背景图片
	public List<HomeProjectIcon> cover_icon = new ArrayList<HomeProjectIcon>();
}
