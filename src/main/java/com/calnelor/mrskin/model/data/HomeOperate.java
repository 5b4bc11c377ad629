/*
 * Serializable public-field record whose strings start empty, image starts null and both int
 * counters start at 0.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

public class HomeOperate implements Serializable {

	public String id = "";// 为h5内容准备，内容id
	public String infor_type = "";// 为类型P（产品），H（5内容）
	public String url = "";// 产品跳转地址
	public ProjectIcon image;// 首页面片地址
	public String wenzhang_id = "";// h5内容ID
	public int availNum = 0;
	public int availflag = 0;

	@Override
	public String toString() {
		// Prints every field; image goes through ProjectIcon's toString and prints null when
		// unset.
		return "HomeOperate{" +
				"id='" + id + '\'' +
				", infor_type='" + infor_type + '\'' +
				", url='" + url + '\'' +
				", image=" + image +
				", wenzhang_id='" + wenzhang_id + '\'' +
				", availNum=" + availNum +
				", availflag=" + availflag +
				'}';
	}
}
