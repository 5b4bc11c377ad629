/*
 * Parses one ad unit from JSON into a type code, a media address, a cache file name taken from
 * that address, and a content object whose kind depends on the type. Any type string other than
 * video, text or gif becomes an image.
 */
package com.xxx.model;

import com.xxx.b.SpanConfig;
import com.xxx.util.CacheManager;

import org.json.JSONObject;

/**
 * 广告单元：图片、gif、视频或文字链，带点击链接
 */
public class AdUnit {

	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_GIF = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_TEXT = 3;

	private int id;

	private int type;

	private String url;

	private String link;

	private String fileName;

	private Object content;

	static AdUnit parse(JSONObject json) {
		AdUnit unit = new AdUnit();
		unit.id = json.optInt("id");
		String type = json.optString("type", "image");
		unit.link = json.optString("link", null);
		if ("video".equals(type)) {
			unit.type = TYPE_VIDEO;
			unit.url = json.optString("video");
		} else if ("text".equals(type)) {
			unit.type = TYPE_TEXT;
			// Text units have no media. Their address is empty, and their file name is the digest
			// of the empty string.
			unit.url = "";
		} else {
			unit.type = "gif".equals(type) ? TYPE_GIF : TYPE_IMAGE;
			unit.url = json.optString("image");
		}
		// 缓存文件名取地址的摘要
		unit.fileName = CacheManager.hashKey(unit.url);
		if (unit.type == TYPE_VIDEO) {
			// VideoConfig gets the address and the file name so it can key its own cache records.
			unit.content = new VideoUnit(unit.url, VideoConfig.parse(json, unit.url, unit.fileName));
		} else if (unit.type == TYPE_TEXT) {
			// The whole unit object is passed to SpanConfig, so the style keys sit beside id and
			// type.
			unit.content = SpanConfig.parse(json);
		} else {
			unit.content = unit.url;
		}
		return unit;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getLink() {
		return link;
	}

	public String getFileName() {
		return fileName;
	}

	// 视频为 VideoUnit，文字为 SpanConfig，图片和 gif 为地址
	public Object getContent() {
		return content;
	}
}
