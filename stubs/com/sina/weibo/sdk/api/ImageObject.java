// Stand-in for the Sina Weibo SDK 3.x (not served by any registry): the picture of a Weibo post, a local file.
package com.sina.weibo.sdk.api;

public class ImageObject {

    public String imagePath;
}
