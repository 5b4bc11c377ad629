// Stand-in for the QQ open SDK (not served by any registry): no QQ client is reachable here, so sign-in
// and share answer that QQ is not installed; nothing leaves the machine.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken mToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
                             String installChannel, String businessId) {
        // This fails at once and starts no screen, where the real SDK starts a sign-in.
        listener.onError(new UiError(-1, "未安装QQ", null));
    }

    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "未安装QQ", null));
    }

    /** No QQ screen is ever started here, so no result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void releaseResource() {
    }
}
