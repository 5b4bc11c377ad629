/*
 * Wraps each case-insensitive match of the keyword in a coloured font tag. All other text and the
 * matched text itself are HTML-escaped.
 */
package com.calnelor.mrskin.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索结果中的关键字标红，返回给 Html.fromHtml 用的文本
 */
public class SearchTextUtil {

    private static final String KEYWORD_COLOR = "#ff3300";

    public static String matcherSearchTitle(String text, String keyword) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (TextUtils.isEmpty(keyword)) {
            return TextUtils.htmlEncode(text);
        }
        // 不区分大小写，原文中的字母大小写不变
        Matcher matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(text);
        StringBuilder sb = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            sb.append(TextUtils.htmlEncode(text.substring(last, matcher.start())));
            sb.append("<font color='").append(KEYWORD_COLOR).append("'>")
                    .append(TextUtils.htmlEncode(matcher.group())).append("</font>");
            last = matcher.end();
        }
        // Appends the text after the last match, or the whole text if nothing matched. For "Hello"
        // with "ll" the result is He, then the tagged ll, then o.
        sb.append(TextUtils.htmlEncode(text.substring(last)));
        return sb.toString();
    }
}
