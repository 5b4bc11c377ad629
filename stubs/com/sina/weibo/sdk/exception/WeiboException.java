// Stand-in for the Sina Weibo SDK 3.x (not served by any registry): an error of a Weibo request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
