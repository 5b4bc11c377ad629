/*
 * Wraps one mutable JSON object of action parameters; callers fill it through getParams.
 */
package com.jalsavan.analytics.util;

import org.json.JSONObject;

/**
 * 行为参数，发送时每个键变成 "p_" + 键
 */
public class HParams {
	private JSONObject params = new JSONObject();

	public JSONObject getParams() {
		return params;
	}
}
