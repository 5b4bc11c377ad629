/*
 * Posts a tag search to the server and turns the "data" array of the JSON reply into a list of
 * YKTag objects. getInstance hands out one shared manager, created lazily under a static lock.
 * getSearchTag builds the form parameters and sends them through the inherited postURL. The
 * response callback then reports the YKResult and the parsed tags to the caller's
 * TagSearchCallback.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.base.Callback;
import com.calnelor.mrskin.model.managers.base.YKManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YKTagManager extends YKManager {
	private static Object lock = new Object();
	private static YKTagManager instance = null;
	public static enum TagSearchType {
        SEARCHTYPE_BRAND,
        SEARCHTYPE_BRANDNAME,
        SEARCHTYPE_DEFINED,
    }
	
	private static final String PATH_TAG_SEARCH = getBase() + "search/tag";
	
	/**
	 * The null check and the assignment both sit inside the synchronized block, so concurrent
	 * first calls create only one manager.
	 */
	public static YKTagManager getInstance(){
		synchronized (lock) {
			if(instance == null){
				instance = new YKTagManager();
			}
		}
		return instance;
	}
	
	public interface TagSearchCallback{
		void callback(YKResult result, ArrayList<YKTag> tags);
	}
	
	public void getSearchTag(boolean isFromPic,String _authtoken,String _userId,int _type ,String _keyword,TagSearchCallback callback){
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("type", _type);
		parameters.put("keyword",_keyword);
		parameters.put("authtoken",_authtoken);
		parameters.put("user_id",_userId);
		// The source key is added only when isFromPic is true; otherwise the request carries just
		// the four keys above.
		if(isFromPic)
		    parameters.put("source","pic");
		super.postURL(PATH_TAG_SEARCH, parameters, new Callback() {
			
			@Override
			public void doCallback(YKHttpTask task, JSONObject object, YKResult result) {
				// A null response object still invokes the callback, with the result and null tags.
				if(object != null){
					ArrayList<YKTag> tags = null;
					JSONArray tmpArray;
					try {
						// getJSONArray throws JSONException when "data" is missing or not an
						// array, so tags stays null and the caller gets null instead of an empty
						// list.
						tmpArray = object.getJSONArray("data");
						if(tmpArray != null){
							tags = new ArrayList<YKTag>();
							for(int i = 0; i < tmpArray.length(); i++){
								// Each element is parsed in its own try, so a bad entry is logged
								// and skipped; for example, three entries with the second
								// malformed give a list of two.
								try{
									tags.add(YKTag.parse(tmpArray.getJSONObject(i)));
								}
								catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(callback != null){
					    callback.callback(result, tags);
					}
				} else if(callback != null){
				    callback.callback(result, null);
				}
			}
		});
	}
}
