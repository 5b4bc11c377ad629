/*
 * Serializable holder of image paths, created empty by the constructor, and a string-keyed map of
 * TagItem lists that stays null until assigned.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.sticker.mode.TagItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class EditExperience implements Serializable {
	
	public ArrayList<String> mImagePaths;// 图片路径路径
	public HashMap<String, ArrayList<TagItem>> mlabels;// 标签
	public EditExperience()
	{
		mImagePaths = new ArrayList<String>();
	}
}
