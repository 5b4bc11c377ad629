/*
 * One measured item: a score and the path of its result image.
 */
package com.dorvano.skintest.api;

import com.dorvano.skintest.util.ConvertUtil;

/**
 * 单项检测结果<br>
 * 
 * @see com.dorvano.skintest.api.SkinPart
 * @see com.dorvano.skintest.api.SkinData
 *
 */
public class SkinItem {
	
	private float score;
	private String imgPath;

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		// The score passes through ConvertUtil.getFloatLimit1 before it is stored, so getScore may
		// differ from the value set.
		this.score = ConvertUtil.getFloatLimit1(score);
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
