/*
 * Holds a skin test result as plain fields with getters and setters: gender, skin age, the source
 * image path, and one SkinPart each for faceLeft, faceRight, head, jaw and partT.
 */
package com.dorvano.skintest.api;

/**
 * 皮肤检测最终结果
 *
 */
public class SkinData {
	
	/**
	 * Stored as a bare int; no mapping of its values is defined here.
	 */
	private int gender;
	private String originImgPath;
	private int skinAge;
	/**
	 * Part fields stay null until a setter is called, so readers must handle missing regions.
	 */
	private SkinPart faceLeft;
	private SkinPart faceRight;
	private SkinPart head;
	private SkinPart jaw;
	private SkinPart partT;
	
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getOriginImgPath() {
		return originImgPath;
	}
	public void setOriginImgPath(String originImgPath) {
		this.originImgPath = originImgPath;
	}
	public int getSkinAge() {
		return skinAge;
	}
	public void setSkinAge(int skinAge) {
		this.skinAge = skinAge;
	}
	public SkinPart getFaceRight() {
		return faceRight;
	}
	public void setFaceRight(SkinPart faceRight) {
		this.faceRight = faceRight;
	}
	public SkinPart getFaceLeft() {
		return faceLeft;
	}
	public void setFaceLeft(SkinPart faceLeft) {
		this.faceLeft = faceLeft;
	}
	public SkinPart getHead() {
		return head;
	}
	public void setHead(SkinPart head) {
		this.head = head;
	}
	public SkinPart getJaw() {
		return jaw;
	}
	public void setJaw(SkinPart jaw) {
		this.jaw = jaw;
	}
	public SkinPart getPartT() {
		return partT;
	}
	public void setPartT(SkinPart partT) {
		this.partT = partT;
	}

}
