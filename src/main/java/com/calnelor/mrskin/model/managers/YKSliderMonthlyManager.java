/*
 * Loads monthly topic entries and monthly search entries from two endpoints. Each element of the
 * response's "result" array is turned into an object with Gson. getInstance lazily creates one
 * shared instance under a lock. postYKSliderData derives a paging id from a comma-joined string
 * and posts it with tid and channel_id, while postSearchData posts no parameter map. Both pass the
 * caller a list that is empty on a failed result.
 */
package com.calnelor.mrskin.model.managers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.SliderMonthly;
import com.calnelor.mrskin.model.data.SliderMonthlySearch;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.YKManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YKSliderMonthlyManager extends YKManager {
	private final static String PATH = getBase() + "monthly/topic";
	private final static String SEARCH = getBase() + "search/monthlytopic";
	private static YKSliderMonthlyManager singleton = null;
	private static Object lock = new Object();
	public static String CACHE_NAME = "SliderMonthly";

	public static YKSliderMonthlyManager getInstance() {
		synchronized (lock) {
			if (singleton == null) {
				singleton = new YKSliderMonthlyManager();
			}
		}
		return singleton;
	}

	public YKSliderMonthlyManager() {

	}

	/**
	 * Splits the string at its first comma, so "12,34" gives first_id "12" and end_id "34".
	 * Without a comma, end_id is "" and first_id is the whole string, and a null input gives null
	 * for both.
	 */
	public YKHttpTask postYKSliderData(int tid, String channel_id, String first_idOrEnd_id, final Callback callback) {

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		String end_id = StringUtils.substringAfter(first_idOrEnd_id, ",");
		String first_id = StringUtils.substringBefore(first_idOrEnd_id, ",");

		// Only the part after the comma is sent, as before_id. after_id is always empty and page
		// is fixed at 1.
		parameters.put("before_id", end_id);
		parameters.put("after_id", "");
		parameters.put("tid", tid);
		parameters.put("channel_id", channel_id);
		parameters.put("page", 1);
		return super.postURL(PATH, parameters, new com.calnelor.mrskin.model.managers.base.Callback() {

			@Override
			public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {

				final ArrayList<SliderMonthly> project = new ArrayList<>();
				if (result.isSucceeded()) {
					// A succeeded response without a "result" array gives an empty list
					// here.
					JSONArray array = object.optJSONArray("result");
					Gson gson = new Gson();
					for (int i = 0; array != null && i < array.length(); i++) {
						try {

							// Each element is turned back into JSON text for Gson; a malformed
							// element is skipped, so the list can be shorter than the array.
							final SliderMonthly content = gson.fromJson(array.get(i).toString(), SliderMonthly.class);
							project.add(content);
						} catch (JsonSyntaxException | JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// Called for success and failure alike; a null callback is skipped.
				if (callback != null) {
					callback.callback(result, project);
				}
			}
		});
	}

	public interface Callback {
		void callback(YKResult result, ArrayList<SliderMonthly> project);
	}

	public interface SearchCallback {
		void callback(YKResult result, ArrayList<SliderMonthlySearch> project);
	}

	public YKHttpTask postSearchData(final SearchCallback callback) {

		// Passes null as the parameter map, so no request fields are added here.
		return super.postURL(SEARCH, null, new com.calnelor.mrskin.model.managers.base.Callback() {

			@Override
			public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {

				final ArrayList<SliderMonthlySearch> project = new ArrayList<SliderMonthlySearch>();
				if (result.isSucceeded()) {
					// A succeeded response without a "result" array gives an empty list
					// here.
					JSONArray array = object.optJSONArray("result");
					Gson gson = new Gson();
					for (int i = 0; array != null && i < array.length(); i++) {
						try {

							// Parsed the same way as the topic list: each rejected element is
							// logged and skipped.
							final SliderMonthlySearch content = gson.fromJson(array.get(i).toString(), SliderMonthlySearch.class);
							project.add(content);
						} catch (JsonSyntaxException | JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// Called for success and failure alike, with an empty list after a failure.
				if (callback != null) {
					callback.callback(result, project);
				}
			}
		});
	}
}
