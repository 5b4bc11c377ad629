/*
 * The parsed configuration of one ad slot: log address, cache and refresh settings, click and
 * impression rules, the ordered solution items and an optional default solution. parse builds the
 * whole tree, and each item parses its own solutions and units.
 */
package com.xxx.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 广告位的方案队列（广告盒配置）：轮换的方案项、默认方案，以及点击方式、曝光比例、缓存天数、日志地址
 */
public class SolutionQueue {

	// 日志发送地址，后面接设备参数
	public String logUrl;

	// 资源缓存天数
	public int cacheDays;

	// 定时刷新间隔（秒），0 不刷新
	public int refreshSeconds;

	private int clickMode;

	private int impressionPercent;

	private ArrayList<SolutionItem> items = new ArrayList<SolutionItem>();

	private AdSolution defaultSolution;

	public static SolutionQueue parse(JSONObject json) {
		SolutionQueue queue = new SolutionQueue();
		queue.logUrl = json.optString("log_url", null);
		// Defaults when a key is absent: 7 cache days, no refresh, click mode 0, and 50 percent
		// visibility needed to count an impression.
		queue.cacheDays = json.optInt("cache_days", 7);
		queue.refreshSeconds = json.optInt("refresh_seconds", 0);
		queue.clickMode = json.optInt("click_mode", 0);
		queue.impressionPercent = json.optInt("impression_percent", 50);
		JSONArray array = json.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++) {
			queue.items.add(SolutionItem.parse(array.optJSONObject(i)));
		}
		JSONObject def = json.optJSONObject("default");
		if (def != null) {
			// The default solution has no owning item, so its getItem returns null.
			queue.defaultSolution = AdSolution.parse(def, null);
		}
		return queue;
	}

	// 0 - 交给宿主处理  1 - 宿主未处理时用内置浏览器打开
	public int getClickMode() {
		return clickMode;
	}

	// 可见部分超过该百分比才计曝光
	public int getImpressionPercent() {
		return impressionPercent;
	}

	public SolutionItem getItem(int index) {
		// An out-of-range index, including a negative one, returns null instead of throwing.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public AdSolution getDefaultSolution() {
		return defaultSolution;
	}

	public ArrayList<SolutionItem> getItems() {
		return items;
	}
}
