/*
 * Serializable image record with a URL, a float height and width, and a list of tags. Its toString
 * shows only the URL and the tags.
 */
package com.calnelor.mrskin.model.imodel;

import com.calnelor.mrskin.model.data.YKTags;

import java.io.Serializable;
import java.util.ArrayList;

public class TagImage implements Serializable {
	public String	url		= "";
	public float h = 0;
	public float w = 0;
	public ArrayList<YKTags> tag = new ArrayList<>();
	@Override
	public String toString() {
		return "TagImage{" +
				"url='" + url + '\'' +
				", tag=" + tag +
				'}';
	}
}
