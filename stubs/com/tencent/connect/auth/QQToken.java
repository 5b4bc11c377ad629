// Stand-in for the QQ open SDK (not served by any registry): the sign-in token, empty until a sign-in.
package com.tencent.connect.auth;

public class QQToken {

    private String mAccessToken;

    public String getAccessToken() {
        return mAccessToken;
    }
}
