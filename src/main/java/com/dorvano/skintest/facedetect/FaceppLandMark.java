/*
 * Requests landmarks for one face id through the Face++ HTTP client on a new background thread,
 * using the key and secret given at construction, and passes the JSON reply to the registered
 * callback. On any exception the callback gets null instead, so a callback must accept a null
 * result, and it always runs on that worker thread rather than the caller's.
 */
package com.dorvano.skintest.facedetect;

import com.facepp.http.HttpRequests;
import com.facepp.http.PostParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceppLandMark {
	private String mApiKey, mApiSecret;

	public FaceppLandMark(String apiKey, String apiSecret) {
		mApiKey = apiKey;
		mApiSecret = apiSecret;
	}


	/**
	 * Read on the worker thread once the request ends; when it is null the reply is simply
	 * dropped.
	 */
	private LandmarkCallback callback = null;

	public void setLandmarkCallback(LandmarkCallback landmarkCallback) {
		this.callback = landmarkCallback;
	}
	
	public interface LandmarkCallback {
		void landmarkResult(JSONObject result) throws JSONException;
	}

	public void landmark(final String faceId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpRequests httpRequests = new HttpRequests(mApiKey, mApiSecret, true, false);
					PostParameters postParameters = new PostParameters();
					postParameters.setFaceId(faceId);
					JSONObject result = httpRequests.detectionLandmark(postParameters);
					if (callback != null) {
						callback.landmarkResult(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// report the failure to the callback with a null result
					if (callback != null) {
						try {
							callback.landmarkResult(null);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
				
			}
		}).start();
	}
}
