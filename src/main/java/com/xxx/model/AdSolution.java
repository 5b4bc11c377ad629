/*
 * Model of one ad solution parsed from JSON: display time, switch animation, size and a list of ad
 * units, with a link back to the SolutionItem that owns it. parse is package-private. SolutionItem
 * calls it for each of its entries, and SolutionQueue calls it for the default solution with a
 * null item.
 */
package com.xxx.model;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一个广告方案：同时展示的几个广告单元，及展示时长、切换动画和尺寸
 */
public class AdSolution {

	// 视频加载时显示的 loading 视图
	public View loading;

	/**
	 * Not read from JSON, so it starts at 0.
	 */
	public int impressionCount;

	private int id;

	private SolutionItem item;

	private int logMode;

	private int showSeconds;

	private int animType;

	private int animDuration;

	private int width;

	private int height;

	private ArrayList<AdUnit> units = new ArrayList<AdUnit>();

	static AdSolution parse(JSONObject json, SolutionItem item) {
		AdSolution solution = new AdSolution();
		solution.item = item;
		solution.id = json.optInt("id");
		solution.logMode = json.optInt("log_mode", 0);
		// Defaults when a key is absent: shown for 5 seconds, animation type 2, and 0 for the
		// animation duration, width and height.
		solution.showSeconds = json.optInt("show_seconds", 5);
		solution.animType = json.optInt("anim_type", 2);
		solution.animDuration = json.optInt("anim_duration", 0);
		solution.width = json.optInt("width", 0);
		solution.height = json.optInt("height", 0);
		JSONArray array = json.optJSONArray("units");
		// A missing units array leaves the list empty rather than null.
		for (int i = 0; array != null && i < array.length(); i++) {
			solution.units.add(AdUnit.parse(array.optJSONObject(i)));
		}
		return solution;
	}

	public int getId() {
		return id;
	}

	/**
	 * This is null for a queue's default solution.
	 */
	public SolutionItem getItem() {
		return item;
	}

	// 0 - 展示时记日志  1 - 切走时记日志
	public int getLogMode() {
		return logMode;
	}

	public ArrayList getUnits() {
		return units;
	}

	public int getShowSeconds() {
		return showSeconds;
	}

	public int getAnimType() {
		return animType;
	}

	public int getAnimDuration() {
		return animDuration;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
