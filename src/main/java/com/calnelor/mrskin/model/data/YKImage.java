/*
 * Image URL with width and height, filled either by Gson through the SerializedName keys or by
 * parse from a JSONObject; parse always returns an object, so its callers get an empty image
 * rather than null.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 图片：地址和宽高
 */
public class YKImage extends YKData {
    private static final long serialVersionUID = 1L;

    @SerializedName("url")
    private String mURL = "";
    @SerializedName("width")
    private int mwidth;
    @SerializedName("height")
    private int mheight;

    public static YKImage parse(JSONObject obj) {
        YKImage item = new YKImage();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        mURL = obj.optString("url");
        // A missing width or height gives 0, so check for it before computing an aspect ratio.
        mwidth = obj.optInt("width");
        mheight = obj.optInt("height");
    }

    /**
     * getmURL, getUrl and getmHeadUrl all return this same field.
     */
    public String getmURL() {
        return mURL;
    }

    public String getUrl() {
        return mURL;
    }

    /**
     * 头像图片的地址
     */
    public String getmHeadUrl() {
        return mURL;
    }

    public int getMwidth() {
        return mwidth;
    }

    public int getMheight() {
        return mheight;
    }
}
