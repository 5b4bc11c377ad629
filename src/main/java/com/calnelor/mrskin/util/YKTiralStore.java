/*
 * Answers whether an id is present as a key in a private SharedPreferences file named by the
 * caller; a null id always counts as absent.
 */
package com.calnelor.mrskin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户已经看过的试用：以试用 id 为键存在名为 storeName 的 SharedPreferences 里
 */
public class YKTiralStore {

    private SharedPreferences mPreferences;

    public YKTiralStore(Context context, String storeName) {
        mPreferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    public boolean isExsit(String id) {
        return id != null && mPreferences.contains(id);
    }
}
