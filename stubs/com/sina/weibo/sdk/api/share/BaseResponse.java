// Stand-in for the Sina Weibo SDK 3.x (not served by any registry): the Weibo client's answer to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    /** One of WBConstants.ErrorCode. */
    public int errCode;
    public String errMsg;
}
