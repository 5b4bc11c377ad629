/*
 * Static helpers built on a Context: a permission check, the image cache path, width-weighted
 * character counting and truncation, screen width, keyboard hiding and px-to-dp conversion.
 */
package com.calnelor.mrskin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

/**
 * 常用的小工具：权限、缓存目录、字数、屏幕与键盘
 */
public class YKUtil {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 图片缓存目录：有外部存储时用外部缓存目录
     */
    public static String getDiskCachePath(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage reports mounted, so the internal
        // cache directory is used as the fallback.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Only the path is built here; the image directory itself is not created.
        return cacheDir.getPath() + File.separator + "image";
    }

    /**
     * 显示长度：汉字等全角字符算 2，其余算 1
     */
    public static int getCharacterSize(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int size = 0;
        for (int i = 0; i < str.length(); i++) {
            size += charSize(str.charAt(i));
        }
        return size;
    }

    /**
     * 截到 maxChars 个汉字（两个字母算一个汉字）以内；没超过时原样返回
     */
    public static String getLimitSubstring(String str, int maxChars) {
        // Counts in half-width units against a budget of maxChars * 2 and leaves out the character
        // that first pushes the total past it. For maxChars 2 and "abc汉字" the sizes run 1, 2, 3,
        // 5, passing 4 at index 3, so "abc" is returned.
        int size = 0;
        for (int i = 0; i < str.length(); i++) {
            size += charSize(str.charAt(i));
            if (size > maxChars * 2) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest dp: 46 px at
        // density 3.0 is 15.33, which becomes 15.
        return (int) (pxValue / scale + 0.5f);
    }

    private static int charSize(char c) {
        // Any char at or above 0x80 counts as width 2, not only CJK ones. A surrogate pair is two
        // chars, so it counts as 4.
        return c < 0x80 ? 1 : 2;
    }
}
