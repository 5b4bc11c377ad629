/*
 * Holds one entry with a title, a link and a cover image, read from JSON. parse returns a new
 * instance every time and runs parseData only for a non-null object, so null input leaves empty
 * strings and a blank YKImage.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

/**
 * 新品测评
 */
public class YKWebentry extends YKData {
    private static final long serialVersionUID = 1L;

    private String mTitle = "";
    private String mUrl = "";
    private YKImage mCover = new YKImage();

    public static YKWebentry parse(JSONObject obj) {
        YKWebentry item = new YKWebentry();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        // optString yields an empty string for a missing key, so title and link are never null
        // after parsing.
        mTitle = obj.optString("title");
        mUrl = obj.optString("url");
        mCover = YKImage.parse(obj.optJSONObject("cover"));
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmUrl() {
        return mUrl;
    }

    public YKImage getmCover() {
        return mCover;
    }
}
