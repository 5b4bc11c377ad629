/*
 * Runs third-party sign-in through the QQ and Weibo SDKs and turns each provider's profile into an
 * AuthorUser handed to a caller-supplied listener. Each login has two steps. An authorization
 * call's callback starts a profile request on success, and that request's callback builds the
 * user; a cancel, error or rejected token along the way ends in the listener's failure method
 * instead. The context given to the constructor is shared by both flows and is cast to Activity,
 * so it must be one. The Weibo flow keeps its SsoHandler and token in fields, and the getter
 * exposes the handler.
 */
package com.calnelor.mrskin.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.calnelor.mrskin.R;

import org.json.JSONObject;

/**
 * 三方登录
 */
public class LoginUtils {

	/**
	 * Both login methods cast this to Activity before starting the SDK's UI, so it must be an
	 * Activity.
	 */
	private Context mContext;
	/**
	 * Created once per instance and reused by qqLogin and loginOut; the profile request and the
	 * AuthorUser both read the QQ token that loginWithOEM leaves on it.
	 */
	private Tencent mTencent;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	/**
	 * Set by each completed Weibo authorization and read again inside the profile callback for the
	 * token put on the user.
	 */
	private Oauth2AccessToken mAccessToken;

	public LoginUtils(Context context) {

		this.mContext = context;
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
	}

	public void qqLogin(final QQLoginSuccessListener listener) {
		
		// Signs out any earlier QQ session first, so the token read in the callbacks below comes
		// from this login.
		loginOut();
		final QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", mContext);
		// Requests the "all" scope; on completion the nested listener fires a second request for
		// the profile, so success is reported only after both calls complete.
		mTencent.loginWithOEM(((Activity) mContext), "all",
				new IUiListener() {

					@Override
					public void onError(UiError error) {

						listener.QQLoginFaile();
					}

					@Override
					public void onComplete(Object response) {

						JSONObject jsobj = (JSONObject) response;
						Log.e("----qqopenid--------", jsobj.toString());
						// The openid comes only from this first response; it is captured as final
						// so the nested profile callback can set it as user_id.
						final String openid = jsobj.optString("openid");
						UserInfo mInfo = new UserInfo(mContext,
								mTencent.getQQToken());
						mInfo.getUserInfo(new IUiListener() {

							@Override
							public void onError(UiError error) {

								listener.QQLoginFaile();
							}

							@Override
							public void onComplete(Object response) {

								JSONObject obj = (JSONObject) response;
								Log.e("----qq--------", obj.toString());
								// optString returns an empty string for a missing key, so a
								// profile lacking nickname or figureurl_qq_2 still yields a user
								// with empty fields rather than a failure.
								String qq_name = obj.optString("nickname");
								String qq_image_url = obj
										.optString("figureurl_qq_2");
								String qq_token = mTencent.getQQToken()
										.getAccessToken();
								AuthorUser user = new AuthorUser();
								user.setNickname(qq_name);
								user.setUser_id(openid);
								user.setAvatar_url(qq_image_url);
								user.setAccess_token(qq_token);
								user.setType("qq");
								// This is the only path that reports QQ success; the type "qq"
								// tells callers which provider built the user.
								listener.QQLoginSuccess(user);
							}

							@Override
							public void onCancel() {

								listener.QQLoginFaile();
							}
						});
					}

					@Override
					public void onCancel() {

						listener.QQLoginFaile();
					}
				}, "10000144", "10000144", "xxxx");

	}

	public void weiboLogin(final WeiBoLoginSuccessListener listener) {

		// The scopes are passed as one comma-separated string built from the joined pieces below.
		mAuthInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog," + "invitation_write");
		// Kept on the field so getmSsoHandler returns the handler for the authorization just
		// started.
		mSsoHandler = new SsoHandler(((Activity) mContext), mAuthInfo);
		mSsoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {

				Toast.makeText(mContext,
						"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
						.show();
				listener.WeiBoLoginFaile();
			}

			@Override
			public void onComplete(Bundle values) {

				Log.e("-----------weibo", values.toString());
				// An invalid session, for example a bundle carrying only a code, falls to the else
				// branch, which shows a toast and reports failure.
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);
				if (mAccessToken.isSessionValid()) {

					UsersAPI mUsersAPI = new UsersAPI(mContext,
							"YOUR_WEIBO_APP_KEY", mAccessToken);
					// The uid from the token is a decimal string, parsed to a long for the profile
					// request.
					long uid = Long.parseLong(mAccessToken.getUid());
					mUsersAPI.show(uid, new RequestListener() {

								@Override
								public void onComplete(String response) {

									// With an empty response neither the success nor the failure
									// method is called.
									if (!TextUtils.isEmpty(response)) {

										User user = User.parse(response);
										AuthorUser auser = new AuthorUser();
										auser.setAvatar_url(user
												.getAvatar_large());
										auser.setAccess_token(mAccessToken
												.getToken());
										auser.setUser_id(user.getId());
										auser.setGender(user
												.getGender());
										auser.setNickname(user
												.getScreen_name());
										// Type "sina_weibo" marks the provider; the access token
										// comes from the authorization result, not from the
										// profile.
										auser.setType("sina_weibo");
										Log.e("------user", user.toString());
										listener.WeiBoLoginSuccess(auser);
									}
								}

								@Override
								public void onWeiboException(
										WeiboException exception) {

									Log.e("------user----", exception.getMessage());
									listener.WeiBoLoginFaile();
								}
							});

				} else {

					// When a code is present, it is appended to the toast text: the failure
					// message, a new line, then "Obtained the code: " and the code.
					String code = values.getString("code");
					String message = mContext
							.getString(R.string.weibosdk_demo_toast_auth_failed);
					if (!TextUtils.isEmpty(code)) {

						message = message + "\nObtained the code: " + code;
					}
					Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
					listener.WeiBoLoginFaile();
				}
			}

			@Override
			public void onCancel() {

				Toast.makeText(mContext,
						R.string.weibosdk_demo_toast_auth_canceled,
						Toast.LENGTH_LONG).show();
				listener.WeiBoLoginFaile();
			}
		});
	}

	public SsoHandler getmSsoHandler() {

		return mSsoHandler;
	}

	public void setmSsoHandler(SsoHandler mSsoHandler) {

		this.mSsoHandler = mSsoHandler;
	}
	
	/**
	 * Clears only the QQ session; the Weibo token and handler fields are left as they are.
	 */
	public void loginOut() {
		if (mTencent != null) {
			mTencent.logout(mContext);
		}
	}

	/**
	 * In the QQ flow, each callback path calls exactly one of these two methods, so cancels and
	 * errors at either step all end in QQLoginFaile.
	 */
	public interface QQLoginSuccessListener {

		public void QQLoginSuccess(AuthorUser user);

		public void QQLoginFaile();
	}

	/**
	 * Weibo failures come from exceptions, cancel or an invalid token; an empty profile response
	 * calls neither method.
	 */
	public interface WeiBoLoginSuccessListener {

		public void WeiBoLoginSuccess(AuthorUser user);

		public void WeiBoLoginFaile();
	}
}
