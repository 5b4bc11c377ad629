// Stand-in for the Sina Weibo SDK 3.x (not served by any registry): the text and image of one Weibo post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
