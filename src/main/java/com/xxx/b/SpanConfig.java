/*
 * Holds the text and styling of a text-link ad read from JSON. The colors are kept as strings and
 * turned into color ints only when a getter is called.
 */
package com.xxx.b;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * 文字链广告的样式
 */
public class SpanConfig {

	public String text;

	// 字号 sp，0 用默认
	public float textSize;

	/**
	 * bold, italic and underline are read as ints and are 0 when the key is absent.
	 */
	public int bold;

	public int italic;

	public int underline;

	public int textAlign;

	// 行距 dip，0 用默认
	public float lineSpacing;

	// assets 里的字体文件
	public String fontAsset;

	private String backgroundColor;

	private String textColor;

	public static SpanConfig parse(JSONObject json) {
		SpanConfig config = new SpanConfig();
		config.text = json.optString("text", "");
		config.textSize = (float) json.optDouble("text_size", 0);
		config.bold = json.optInt("bold", 0);
		config.italic = json.optInt("italic", 0);
		config.underline = json.optInt("underline", 0);
		config.textAlign = json.optInt("text_align", 0);
		config.lineSpacing = (float) json.optDouble("line_spacing", 0);
		// This is null rather than empty when the key is absent, so callers can tell that no font
		// was given.
		config.fontAsset = json.optString("font_asset", null);
		config.backgroundColor = json.optString("background_color", "#ffffff");
		config.textColor = json.optString("text_color", "#333333");
		return config;
	}

	public int getBackgroundColor() {
		return parseColor(backgroundColor, Color.WHITE);
	}

	/**
	 * Color.parseColor throws on a malformed string, such as one without the leading '#', and then
	 * the fallback is used. A present but malformed text_color therefore gives black, while an
	 * absent one gives #333333.
	 */
	public int getTextColor() {
		return parseColor(textColor, Color.BLACK);
	}

	private static int parseColor(String color, int fallback) {
		try {
			return Color.parseColor(color);
		} catch (Exception e) {
			return fallback;
		}
	}
}
