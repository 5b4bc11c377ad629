/*
 * News item parsed into a title, url, type text and an optional cover image; parse always returns
 * an object, with empty strings for missing keys.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

/**
 * 资讯：没有封面时 cover 为 null
 */
public class YKTopicData extends YKData {
    private static final long serialVersionUID = 1L;

    private String mTopicTitle = "";
    private String mTopicUrl = "";
    private String mType = "";
    private YKImage mCover;

    public static YKTopicData parse(JSONObject obj) {
        YKTopicData item = new YKTopicData();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        mTopicTitle = obj.optString("title");
        mTopicUrl = obj.optString("url");
        mType = obj.optString("type");
        // Unlike the other models here, a missing or non-object cover leaves mCover null rather
        // than an empty YKImage, so callers of getmCover() must check for null.
        JSONObject cover = obj.optJSONObject("cover");
        if (cover != null) {
            mCover = YKImage.parse(cover);
        }
    }

    public String getmTopicTitle() {
        return mTopicTitle;
    }

    public String getmTopicUrl() {
        return mTopicUrl;
    }

    public String getmType() {
        return mType;
    }

    public YKImage getmCover() {
        return mCover;
    }
}
