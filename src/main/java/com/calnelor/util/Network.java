/*
 * Lazily created singleton that posts a raw string body to a URL and reports whether the server
 * answered with HTTP 200, plus a static time-zone label.
 */
package com.calnelor.util;

import java.io.UnsupportedEncodingException;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Network {
	
	private static Network network;
	
	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized Network getInstance(){
		if (network == null) {
			network = new Network();
		}
		return network;
	}
	
	/*获取当前时区*/
	public static String getCurrTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// Short display name of the default zone and its ID, joined by "--".
		return (tz.getDisplayName(false, TimeZone.SHORT) + "--" + tz.getID());
	}
	
	/**
	 * If building the body fails with an encoding error, the request is still sent without a body.
	 * Each call uses a new DefaultHttpClient; a null response, a status other than 200 or an
	 * exception from execute all return false.
	 */
	public boolean doPost(String dataUrl, String content) {
		HttpPost httpPost = new HttpPost(dataUrl);
		try {
			HttpEntity httpEntity = (HttpEntity)(new StringEntity(content));
			httpPost.setEntity(httpEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if ((httpResponse != null) && (httpResponse.getStatusLine().getStatusCode() == 200)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
