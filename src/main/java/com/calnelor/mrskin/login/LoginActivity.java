/*
 * Offers four login routes that all end in the same mLoginCallback. Phone and password go straight
 * to postLoginRegiste. QQ and Weibo go through LoginUtils, and WeChat goes through the WeChat SDK,
 * each producing an AuthorUser that is sent with postAuthorLogin. The WeChat reply reaches
 * onNewIntent, which hands it to onResp, and the Weibo SSO reply reaches onActivityResult.
 */
package com.calnelor.mrskin.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.PhoneForgetActivity;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.activity.base.YKActivityManager;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKLoginRegisteManager;
import com.calnelor.mrskin.model.managers.YKLoginRegistCallback;
import com.calnelor.mrskin.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录页：手机号和密码登录，或 QQ、微博、微信账号登录；成功后保存用户、通知等待登录的页面并关闭。
 * 带 "sina" 参数打开时直接开始微博授权
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        LoginUtils.QQLoginSuccessListener, LoginUtils.WeiBoLoginSuccessListener,
        WeiXinInfoCallBack, IWXAPIEventHandler {

    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    private EditText mPhone;
    private EditText mPassword;
    private LoginUtils mLoginUtils;
    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPhone = (EditText) findViewById(R.id.login_phone);
        mPassword = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_back).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        // Made before any login can start, since the sina extra below begins Weibo authorization
        // right away and onActivityResult reads its SSO handler.
        mLoginUtils = new LoginUtils(this);
        // The true argument asks the SDK to check the app's signature.
        mWxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        if ("sina".equals(getIntent().getStringExtra("sina"))) {
            mLoginUtils.weiboLogin(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, PhoneForgetActivity.class));
                break;
            case R.id.login_qq:
                mLoginUtils.qqLogin(this);
                break;
            case R.id.login_weibo:
                mLoginUtils.weiboLogin(this);
                break;
            case R.id.login_weixin:
                weixinLogin();
                break;
        }
    }

    private void login() {
        String phone = mPhone.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty and never reaches
        // the server.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.showTextToast(this, getString(R.string.setting_input_pass_name));
            return;
        }
        YKLoginRegisteManager.getInstance().postLoginRegiste(phone, password, mLoginCallback);
    }

    /**
     * Shared by phone login and all three social logins, so success and failure look the same
     * whichever route was taken.
     */
    private final YKLoginRegistCallback mLoginCallback = new YKLoginRegistCallback() {
        @Override
        public void callback(YKResult result, YKUser user) {
            if (result.isSucceeded()) {
                // Stored before finish runs, because the overridden finish checks isLogin to
                // decide whether to report a failure.
                YKCurrentUserManager.getInstance().setUser(user);
                ToastUtil.showTextToast(LoginActivity.this, getString(R.string.login_sucess));
                YKActivityManager.getInstance().loginFinished(result, user);
                // RESULT_OK lets an activity that started this one for a result see that the login
                // succeeded.
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure the page stays open and shows the server's message.
                ToastUtil.showTextToast(LoginActivity.this, result.getMessage());
            }
        }
    };

    /**
     * 微信授权：没装微信时提示；授权结果由微信带回，拿到 code 后换取用户资料
     */
    private void weixinLogin() {
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtil.showTextToast(this, getString(R.string.login_weixin_no_app));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile, and the state value is sent back unchanged
        // with the response.
        req.scope = "snsapi_userinfo";
        req.state = "mrskin_login";
        mWxApi.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest intent before the WeChat API reads it.
        setIntent(intent);
        // handleIntent dispatches the WeChat reply to onReq or onResp on this activity.
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a SendAuth reply with ERR_OK carries a usable code. A cancel, a denial or any other
        // response type falls to the failure toast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            YkWeiXinLoginManager.getInstance().requestGetWeixinInfo(((SendAuth.Resp) resp).code, this);
        } else {
            CallBackFaile();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博 SSO 的授权结果
        if (mLoginUtils.getmSsoHandler() != null) {
            // Every activity result is forwarded while LoginUtils holds an SSO handler.
            mLoginUtils.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void QQLoginSuccess(AuthorUser user) {
        YKLoginRegisteManager.getInstance().postAuthorLogin(user, mLoginCallback);
    }

    @Override
    public void QQLoginFaile() {
        ToastUtil.showTextToast(this, getString(R.string.login_qq_faile));
    }

    @Override
    public void WeiBoLoginSuccess(AuthorUser user) {
        YKLoginRegisteManager.getInstance().postAuthorLogin(user, mLoginCallback);
    }

    @Override
    public void WeiBoLoginFaile() {
        // LoginUtils 已经提示了取消或失败的原因
    }

    @Override
    public void InfoCallBackSuccess(AuthorUser user) {
        // Reached after the WeChat code has been exchanged for a profile.
        YKLoginRegisteManager.getInstance().postAuthorLogin(user, mLoginCallback);
    }

    @Override
    public void CallBackFaile() {
        ToastUtil.showTextToast(this, getString(R.string.login_weixin_faile));
    }

    @Override
    public void finish() {
        // 没有登录就离开时，等待登录的页面也会收到一次结果
        if (!YKCurrentUserManager.getInstance().isLogin()) {
            YKActivityManager.getInstance().loginFinished(new YKResult(YKResult.FAILED, ""), null);
        }
        // The default back press goes through finish as well, so leaving with back also sends the
        // failed result.
        super.finish();
    }
}
