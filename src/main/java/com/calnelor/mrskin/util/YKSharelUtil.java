/*
 * Extracts the url query parameter from a link string. It returns null for empty input, for opaque
 * URIs and when the parameter is missing or empty.
 */
package com.calnelor.mrskin.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 站内网页链接：带 url 参数的链接，url 参数是要打开的网页
 */
public class YKSharelUtil {

    /**
     * 取链接里的网页地址；不是站内网页链接时返回 null
     */
    public static String tryToGetWebPagemUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Uri.getQueryParameter throws on non-hierarchical URIs such as mailto:x, so those are
        // turned away first.
        if (!uri.isHierarchical()) {
            return null;
        }
        String webPage = uri.getQueryParameter("url");
        return TextUtils.isEmpty(webPage) ? null : webPage;
    }
}
