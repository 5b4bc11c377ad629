/*
 * Serializable value holder pairing a display title and image id with a
 * GPUImageFilterTools.FilterType and a float degree.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.sticker.util.GPUImageFilterTools;

import java.io.Serializable;

/**
 * Class That Create FilterEffect
 */
public class FilterEffect implements Serializable{
	/**
	 * Sets all four fields at once; each can still be replaced later through its setter, and
	 * nothing here validates or clamps degree.
	 */
	public FilterEffect(String title,GPUImageFilterTools.FilterType type,float degree,int img_id){
		this.type=type;
		this.degree=degree;
		this.title=title;
		this.imageId=img_id;
	}
	private GPUImageFilterTools.FilterType type;
	private String title;
	private float degree;
	private int imageId;
	public GPUImageFilterTools.FilterType getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public float getDegree() {
		return degree;
	}
	public int getImageId() {
		return imageId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(GPUImageFilterTools.FilterType type) {
		this.type = type;
	}
	public void setDegree(float degree) {
		this.degree = degree;
	}
	
}
