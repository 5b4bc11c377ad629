/*
 * Groups the per-item SkinItem results for one facial region, each in its own field with a plain
 * getter and setter.
 */
package com.dorvano.skintest.api;

/**
 * 皮肤检测部位结果<br>
 * 
 * @see com.dorvano.skintest.api.SkinItem
 * @see com.dorvano.skintest.api.SkinData
 *
 */
public class SkinPart {
	
	/** 原始化图片*/
	private SkinItem origin;
	/** 肤色检测结果*/
	private SkinItem color;
	/** 水分检测结果*/
	private SkinItem moisture;
	/** 均匀度检测结果*/
	private SkinItem uniformity;
	/** 毛孔检测结果*/
	private SkinItem holes;
	/** 皱纹检测结果*/
	private SkinItem microgroove;
	/** 斑点检测结果*/
	private SkinItem stain;
	
	/**
	 * Every getter returns null for an item that was never set.
	 */
	public SkinItem getOrigin() {
		return origin;
	}
	/**
	 * Setters keep the given reference as is, so later changes to a shared SkinItem show through
	 * here.
	 */
	public void setOrigin(SkinItem origin) {
		this.origin = origin;
	}
	public SkinItem getColor() {
		return color;
	}
	public void setColor(SkinItem color) {
		this.color = color;
	}
	public SkinItem getMoisture() {
		return moisture;
	}
	public void setMoisture(SkinItem moisture) {
		this.moisture = moisture;
	}
	public SkinItem getUniformity() {
		return uniformity;
	}
	public void setUniformity(SkinItem uniformity) {
		this.uniformity = uniformity;
	}
	public SkinItem getHoles() {
		return holes;
	}
	public void setHoles(SkinItem holes) {
		this.holes = holes;
	}
	public SkinItem getMicrogroove() {
		return microgroove;
	}
	public void setMicrogroove(SkinItem microgroove) {
		this.microgroove = microgroove;
	}
	public SkinItem getStain() {
		return stain;
	}
	public void setStain(SkinItem stain) {
		this.stain = stain;
	}
	
}
