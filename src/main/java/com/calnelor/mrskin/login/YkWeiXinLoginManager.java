/*
 * Exchanges a WeChat authorization code for an access token and openid, then uses them to fetch
 * the user profile and map it to an AuthorUser. requestGetWeixinInfo chains onto
 * requestGetWeixinToken, and the second GET starts only after a token callback in which both
 * fields are non-empty. Every empty body, encoding error or JSON error in either step ends in
 * CallBackFaile. Both requests run through AsyncHttpMethod, so results arrive through callbacks
 * rather than return values. The class is a process-wide singleton with no per-request state.
 */
package com.calnelor.mrskin.login;

import android.util.Log;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.AsyncHttpMethod;
import com.calnelor.mrskin.model.http.CallBack;
import com.calnelor.mrskin.model.http.YKHttpTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YkWeiXinLoginManager {
	
	/**
	 * Created lazily under lock, so concurrent first calls cannot build two instances.
	 */
	private static YkWeiXinLoginManager singleton = null;
	private static Object lock = new Object();

	public static YkWeiXinLoginManager getInstance() {
		synchronized (lock) {
			if (singleton == null) {
				singleton = new YkWeiXinLoginManager();
			}
		}
		return singleton;
	}
	

	/**
	 * Builds the authorization_code grant URL around the caller's code and reports the outcome
	 * only through callBack, once the asynchronous GET returns.
	 */
	public void requestGetWeixinToken(String code,final WeiXinTokenCallBack callBack) {
		
		String getTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code="+code+"&grant_type=authorization_code";
		AsyncHttpMethod.requestByGet(getTokenUrl, null, new CallBack(){

			@Override
			public void success(YKHttpTask task, byte[] data,
					HashMap<String, String> headers, YKResult result) {

				if (data == null || data.length == 0) {
					callBack.CallBackFaile();
					return;
				}
				
				WeiXinToken token = new WeiXinToken();
				try {
					JSONObject obj = new JSONObject(new String(data, "UTF-8"));
					String access_token = obj.optString("access_token");
					token.setAccess_token(access_token);
					String openid = obj.optString("openid");
					token.setOpenid(openid);
					// optString gives an empty string for a missing key, so a response lacking
					// either access_token or openid fails here instead of passing an empty token
					// on.
					if (access_token.length() == 0 || openid.length() == 0) {
						callBack.CallBackFaile();
						return;
					}
					callBack.TokenCallBackSuccess(token);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					callBack.CallBackFaile();
				} catch (JSONException e) {
					callBack.CallBackFaile();
					e.printStackTrace();
				}			
			}			
		});
	}
	
	public void requestGetWeixinInfo(String code,final WeiXinInfoCallBack callBack) {
		
		requestGetWeixinToken(code, new WeiXinTokenCallBack(){

			@Override
			public void TokenCallBackSuccess(final WeiXinToken token) {
				
				// The profile request reuses the token and openid from the first step, and the
				// first step's token is the one copied onto the user below.
				String getInfourl = "https://api.weixin.qq.com/sns/userinfo?access_token="+token.getAccess_token()+ "&openid=" +token.getOpenid();
				AsyncHttpMethod.requestByGet(getInfourl, null, new CallBack(){

					@Override
					public void success(YKHttpTask task, byte[] data,
							HashMap<String, String> headers, YKResult result) {
						
						if (data == null || data.length == 0) {
							callBack.CallBackFaile();
							return;
						}
						
						try {
							AuthorUser info = new AuthorUser();
							JSONObject infoobj = new JSONObject(new String(data, "utf-8"));
							String openid = infoobj.optString("openid");
							info.setUser_id(openid);
							String nickname = infoobj.optString("nickname");
							info.setNickname(nickname);
							String headimgurl = infoobj.optString("headimgurl");
							info.setAvatar_url(headimgurl);
							info.setAccess_token(token.getAccess_token());
							// Type "weixin" names the provider for callers, alongside "qq" and
							// "sina_weibo" in LoginUtils.
							info.setType("weixin");
							
							callBack.InfoCallBackSuccess(info);
							
						} catch (UnsupportedEncodingException e) {
							
							callBack.CallBackFaile();
							e.printStackTrace();
						} catch (JSONException e) {
							
							callBack.CallBackFaile();
							e.printStackTrace();
						}
					}			
				});
			}

			@Override
			public void CallBackFaile() {

				// A first-step failure is passed straight through, so the caller sees one
				// CallBackFaile whichever step failed.
				Log.e("----------code", "faile----");
				callBack.CallBackFaile();
			}						
		});
		
	}
}
