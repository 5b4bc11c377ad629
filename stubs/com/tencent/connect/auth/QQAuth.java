// Stand-in for the QQ open SDK (not served by any registry): holds the app's token, never signed in here.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    private final QQToken mToken = new QQToken();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public QQToken getQQToken() {
        return mToken;
    }
}
