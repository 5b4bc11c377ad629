/*
 * Brand parsed from a JSONObject into a name and an index letter for alphabetical lists.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

/**
 * 品牌：sort_letters 是排序用的首字母，"#" 排在最后
 */
public class YKBrand extends YKData {
    private static final long serialVersionUID = 1L;

    private String mName = "";
    /**
     * Starts as "#" so a brand built without data still sorts into the catch-all group.
     */
    private String mSortLetters = "#";

    public static YKBrand parse(JSONObject obj) {
        YKBrand item = new YKBrand();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        mName = obj.optString("name");
        // Falls back to "#" only when sort_letters is absent; an empty string present in the JSON
        // is kept as empty.
        mSortLetters = obj.optString("sort_letters", "#");
    }

    public String getmName() {
        return mName;
    }

    public String getmSortLetters() {
        return mSortLetters;
    }
}
