/*
 * Fetches a page of top goods for a given ct, parses them with Gson into FindGoods, and caches the
 * raw JSON array on disk per ct. requestTopGoods posts page and ct through the base postURL. On a
 * succeeded response, its callback saves the "result" array with saveTopicsToFile before parsing
 * it. getFindGoodsFromFile(ct) later reads back the last array saved for that ct.
 */
package com.calnelor.mrskin.model.managers;

import android.util.Log;

import com.google.gson.Gson;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.FindGoods;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.util.YKFile;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YKFindGoodManager extends YKManager {
	private final static String FUNCTION_PATH = getBase() + "top/create";
	/**
	 * Cache file names are this prefix followed by ct, so ct 3 uses "findgoodCache3".
	 */
	private final static String CACHE_FIND_GOOD = "findgoodCache";
	private static YKFindGoodManager singleton = null;
	private static Object lock = new Object();

	/**
	 * Lazily creates the shared instance under the lock so that concurrent first calls share one
	 * object.
	 */
	public static YKFindGoodManager getInstnace() {
		synchronized (lock) {
			if (singleton == null) {
				singleton = new YKFindGoodManager();
			}
		}
		return singleton;
	}

	/**
	 * Both page and ct are sent as strings. Nothing is returned, so callers cannot hold the HTTP
	 * task.
	 */
	public void requestTopGoods(final int ct, int page, final FindGoodsCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", "" + page);
		params.put("ct", "" + ct);
		super.postURL(FUNCTION_PATH, params, new Callback() {
			@Override
			public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
				// With a null response object the callback gets an empty list.
				List<FindGoods> topGoods = new ArrayList<FindGoods>();
				if (object != null) {
					Log.i("Test","找尖货json-------"+object.toString());
					// A failed result with a non-null body skips parsing and passes an empty list.
					if (result.isSucceeded()) {
						if (object == null)
							return;
						JSONArray array = object.optJSONArray("result");
						// A succeeded response with no "result" array calls the callback with an
						// empty list.
						if (array == null) {
							if (callback != null)
								callback.callback(result, topGoods);
							return;
						}
						// The raw array is cached before parsing, so elements that fail to parse
						// are still stored.
						saveTopicsToFile(array.toString(), ct);
						for (int i = 0; i < array.length(); i++) {
							try {
								JSONObject tempObj = (JSONObject) array.get(i);
								Gson gson = new Gson();
								FindGoods function = new FindGoods();
								// If Gson throws, the default FindGoods created above is added
								// instead, so each element reachable through get adds one entry.
								try {
									function = gson.fromJson(tempObj.toString(), FindGoods.class);
								}catch (Exception e){
									Log.i("parse-",e.toString());
								}
								topGoods.add(function);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				}
				// Reached on the null-body, failed and parsed paths; a null callback is skipped.
				if (callback != null)
					callback.callback(result, topGoods);
			}
		});
	}

	/*
	 * 将找尖货缓存到本地
	 */
	private void saveTopicsToFile(String jsonStr, int ct) {

		byte[] data = null;
		try {
			data = jsonStr.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Writes under the prefix plus ct, replacing the file that getFindGoodsFromFile reads for
		// the same ct.
		YKFile.save(CACHE_FIND_GOOD + ct, data);
	}

	/*
	 * 读取本地缓存的数据
	 */
	public List<FindGoods> getFindGoodsFromFile(int ct) {
		List<FindGoods> goods = new ArrayList<>();
		// Must use the same name scheme as saveTopicsToFile, or cached data is never found.
		byte[] data = YKFile.read(CACHE_FIND_GOOD + ct);
		// Any exception while decoding or parsing is caught, so the list holds whatever entries
		// were added before the failure, possibly none.
		try {

			String jsonStr = new String(data, "utf-8");
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject tempObj = (JSONObject) array.get(i);
				Gson gson = new Gson();
				FindGoods topic = gson.fromJson(tempObj.toString(), FindGoods.class);
				goods.add(topic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goods;
	}

	/**
	 * Receives the result with the parsed goods, which may be an empty list.
	 */
	public interface FindGoodsCallback {
		void callback(YKResult result, List<FindGoods> topGoods);
	}

}
