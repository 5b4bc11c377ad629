/*
 * Experience post filled either by Gson through the SerializedName keys or by parse from a
 * JSONObject, which also reads the like count and comment id and builds images and author through
 * YKImage.parse and YKAuthor.parse. homeType, adId and operate are never set by parsing and keep
 * their defaults until assigned.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 心得：time 是秒
 */
public class YKExperience extends YKData {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String mTitle = "";
    @SerializedName("content")
    private String mContent = "";
    @SerializedName("url")
    private String mUrl = "";
    @SerializedName("time")
    private String mTime = "";
    @SerializedName("images")
    private ArrayList<YKImage> mImages = new ArrayList<>();
    @SerializedName("author")
    private YKAuthor mAuthor = new YKAuthor();

    /** 点赞数 */
    public int availNums;
    /** 点赞用的心得ID */
    public String commentId;
    /** 本地用：1 心得，2 广告，3 运营位 */
    public int homeType = 1;
    /**
     * Set only from outside; parseData leaves it null.
     */
    public String adId;
    public HomeOperate operate;

    public static YKExperience parse(JSONObject obj) {
        YKExperience item = new YKExperience();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        mTitle = obj.optString("title");
        mContent = obj.optString("content");
        mUrl = obj.optString("url");
        mTime = obj.optString("time");
        availNums = obj.optInt("availNums");
        commentId = obj.optString("commentId");
        // Images are appended to the list, which is empty only on a fresh instance, so parseData
        // relies on getting a new object, as parse provides.
        JSONArray images = obj.optJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                // A non-object entry yields null from optJSONObject and so an empty image; for
                // [{...},"x",{...}] the list gets three images, the middle one empty.
                mImages.add(YKImage.parse(images.optJSONObject(i)));
            }
        }
        // YKAuthor.parse never returns null, so getAuthor() gives an empty author when the key is
        // missing.
        mAuthor = YKAuthor.parse(obj.optJSONObject("author"));
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTime() {
        return mTime;
    }

    public ArrayList<YKImage> getImages() {
        return mImages;
    }

    public YKAuthor getAuthor() {
        return mAuthor;
    }
}
