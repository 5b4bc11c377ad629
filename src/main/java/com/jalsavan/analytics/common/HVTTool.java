/*
 * Sends one analytics event either straight to the collector or into local storage. sendData posts
 * right away only when the send switch preference is open, the report policy is 1 and the network
 * is available. Otherwise, or when the post fails, saveInfoToFile hands the event to the given
 * Handler as an HVTSaveInfo task for the chosen table. In both paths the event is wrapped as
 * {type: [data]}.
 */
package com.jalsavan.analytics.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jalsavan.analytics.dao.HVTSaveInfo;
import com.jalsavan.analytics.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HVTTool {


	private static final String TAG = HVTTool.class.getSimpleName();
	
	
	/**
	 * The send switch defaults to open when unset. If building the payload throws JSONException,
	 * the event is logged and neither posted nor saved.
	 */
	public static void sendData(Handler handler, Context context, JSONObject data, String type, String platform_id){
		HVTCommonUtil.printLog(TAG, "sendData ");
	    String sendSwitch = (String)SPUtils.get(context, HVTConstants.HVT_SEND_SWITCH, HVTConstants.HVT_SEND_SWITCH_OPEN);
	    if(sendSwitch.equals(HVTConstants.HVT_SEND_SWITCH_OPEN)){
	    	if(1==HVTCommonUtil.getReportPolicyMode(context) && HVTCommonUtil.isNetworkAvailable(context)){
				JSONArray newdata = new JSONArray();

				try {
					newdata.put(0, data);
					JSONObject senddata = new JSONObject();
					senddata.put(type, newdata);
					String post_url = getRequestUrl(context, HVTConstants.PRE_HVT_URL, platform_id);
					boolean isFlag = HVTNetworkUitlity.Post(post_url, senddata.toString());
					HVTCommonUtil.printLog(TAG, "isFlag = "+isFlag);
					if (!isFlag) {
						saveInfoToFile(handler, type, data, context, HVTConstants.HVT_DATA_TABLE);
					}
				} catch (JSONException e) {
					HVTCommonUtil.printLog(TAG, "fail to post "+type);
				}
			} else {
				saveInfoToFile(handler, type, data, context, HVTConstants.HVT_DATA_TABLE);
			}
	    } else {
	    	saveInfoToFile(handler, type, data, context, HVTConstants.HVT_DATA_TABLE);
	    }
	}
	

	/**
	 * With a null handler the event is only logged and never stored; otherwise it is stored on
	 * whatever thread the handler belongs to.
	 */
	public static void saveInfoToFile(Handler handler, String type, JSONObject data, Context context, String table){
		HVTCommonUtil.printLog(TAG, "saveInfoToFile ");
		JSONArray newdata = new JSONArray();
		try {
			newdata.put(0, data);

			if(handler != null){
				JSONObject writedata = new JSONObject();
				writedata.put(type, newdata);
				handler.post(new HVTSaveInfo(context, writedata,table));
			}else{
				HVTCommonUtil.printLog(HVTCommonUtil.getActivityName(context,1), "handler--null");
			}
		} catch (JSONException e) {
			CommonUtil.printLog(TAG, e.getMessage());
		} 
	}
	
	/**
	 * A stored send URL replaces the given base, and platform_id is always appended after "&_ua=".
	 * For example, a stored "X" gives "X/hvt?_t=i&_z=m&_ua=" followed by platform_id.
	 */
	public static String getRequestUrl(Context context, String url, String platform_id){
		// a configured send URL replaces the given base URL
		String send_url = (String)SPUtils.get(context, HVTConstants.HVT_SEND_URL, "");
		if(!TextUtils.isEmpty(send_url)){
			url = send_url + "/hvt?_t=i&_z=m";
		}
		url = url + HVTConstants.URL_UA + platform_id;
		return url;
	}

	/**
	 * Always returns "".
	 */
	public static String getTimeStamp(){
		return "";
	}
}
