/*
 * Serializable public-field holder whose product list starts empty and non-null, while cover stays
 * null until assigned and the strings start empty.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现-商品
 */

public class FindGoods implements Serializable {

	public String bottom_url = "";
	public ProjectIcon cover;// 商品图片
	public String title = "";// 品牌
	public List<FindGoodsProduct> product = new ArrayList<FindGoodsProduct>();
}
