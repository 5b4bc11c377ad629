/*
 * Focus image built from JSON with an image and a link; its type and banner ad are not read from
 * the JSON and must be set afterwards with setType and setBanner.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;
import com.quabevik.main.QuabevikBannerAd;

import org.json.JSONObject;

/**
 * 焦点图：type 1 是广告位（banner），2 是普通焦点图
 */
public class YKFocusImage extends YKData {
    private static final long serialVersionUID = 1L;

    private YKImage mImage = new YKImage();
    private String mUrl = "";
    /**
     * Parsing leaves this at 0, which matches neither kind until setType is called.
     */
    private int mType;
    /** 广告是 View，不缓存 */
    private transient QuabevikBannerAd mBanner;

    public static YKFocusImage parse(JSONObject obj) {
        YKFocusImage item = new YKFocusImage();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        // YKImage.parse returns an empty image for a missing key, so getmImage() stays non-null.
        mImage = YKImage.parse(obj.optJSONObject("image"));
        mUrl = obj.optString("url");
    }

    public YKImage getmImage() {
        return mImage;
    }

    public String getmUrl() {
        return mUrl;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public QuabevikBannerAd getBanner() {
        return mBanner;
    }

    public void setBanner(QuabevikBannerAd banner) {
        mBanner = banner;
    }
}
