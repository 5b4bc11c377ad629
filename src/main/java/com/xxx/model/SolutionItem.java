/*
 * Groups several ad solutions that are shown in turn, and tracks the current turn and the
 * impression counts against an optional cap. advance moves the cursor round-robin and nextSolution
 * reads it, so the item stays on one solution until advance is called.
 */
package com.xxx.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 方案项：轮流展示自己的几个方案，展示次数达到上限后不再可用
 */
public class SolutionItem {

	// 本次运行的展示次数
	public int impressionCount;

	// 累计展示次数（含以前运行的，见 solutionlog）
	public int totalImpressionCount;

	private int id;

	private int rotateMode;

	// 展示上限，0 不限
	private int maxImpressions;

	private int position;

	private ArrayList<AdSolution> solutions = new ArrayList<AdSolution>();

	static SolutionItem parse(JSONObject json) {
		SolutionItem item = new SolutionItem();
		item.id = json.optInt("id");
		item.rotateMode = json.optInt("rotate_mode", 0);
		item.maxImpressions = json.optInt("max_impressions", 0);
		JSONArray array = json.optJSONArray("solutions");
		for (int i = 0; array != null && i < array.length(); i++) {
			item.solutions.add(AdSolution.parse(array.optJSONObject(i), item));
		}
		return item;
	}

	public int getId() {
		return id;
	}

	public int getRotateMode() {
		return rotateMode;
	}

	public boolean isAvailable() {
		// An item is available only if it has at least one solution and, when a cap is set, fewer
		// total impressions than the cap. For example, cap 3 with 3 counted is unavailable. Only
		// totalImpressionCount is compared, not the count for this run.
		return !solutions.isEmpty() && (maxImpressions <= 0 || totalImpressionCount < maxImpressions);
	}

	/**
	 * index 为 -1 时取当前轮到的方案
	 */
	public AdSolution nextSolution(int index) {
		if (solutions.isEmpty()) {
			return null;
		}
		// A non-negative index wraps around: index 5 with 3 solutions picks the solution at index
		// 2. The cursor is not moved here.
		return solutions.get(index < 0 ? position : index % solutions.size());
	}

	public void advance() {
		if (!solutions.isEmpty()) {
			// After the last solution the cursor wraps back to 0.
			position = (position + 1) % solutions.size();
		}
	}

	public ArrayList<AdSolution> getSolutions() {
		return solutions;
	}
}
