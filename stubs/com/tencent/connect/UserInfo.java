// Stand-in for the QQ open SDK (not served by any registry): no QQ client is reachable here, so the
// user's profile is never had and the request answers that QQ is not installed.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "未安装QQ", null));
    }
}
