/*
 * Turns a batch of queued records into one JSON body grouped by type and posts it, reporting
 * whether the post succeeded.
 */
package com.jalsavan.analytics.util;

import com.jalsavan.analytics.common.HVTNetworkUitlity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报一批库中数据，格式与实时上报相同：{类型: [数据, ...]}
 */
public class UploadService {
	private ArrayList<HMTInfo> list;
	private String url;

	public UploadService(ArrayList<HMTInfo> list, String url) {
		this.list = list;
		this.url = url;
	}

	public boolean start() {
		JSONObject body = new JSONObject();
		try {
			for (HMTInfo info : list) {
				JSONArray array = body.optJSONArray(info.getType());
				if (array == null) {
					array = new JSONArray();
					body.put(info.getType(), array);
				}
				// Each stored info must be JSON object text; one malformed record fails the whole
				// batch before anything is sent.
				array.put(new JSONObject(info.getInfo()));
			}
		} catch (JSONException e) {
			return false;
		}
		return HVTNetworkUitlity.Post(url, body.toString());
	}
}
