// Stand-in for the Sina Weibo SDK 3.x (not served by any registry): who takes the Weibo client's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
