/*
 * Product filled by Gson through the SerializedName keys or by parse from a JSONObject; parsing
 * reads title, link and rating directly and hands cover and specification to YKImage.parse and
 * YKSpecification.parse, which never return null.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 产品
 */
public class YKProduct extends YKData {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String mTitle = "";
    @SerializedName("description_url")
    private String mDescriptionUrl = "";
    @SerializedName("rating")
    private float mRating;
    @SerializedName("cover")
    private YKImage mCover = new YKImage();
    @SerializedName("specification")
    private YKSpecification mSpecification = new YKSpecification();

    public static YKProduct parse(JSONObject obj) {
        YKProduct item = new YKProduct();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        mTitle = obj.optString("title");
        mDescriptionUrl = obj.optString("description_url");
        // The 0 fallback keeps a missing rating at 0 instead of NaN; the double is narrowed to
        // float, so 4.5 stays 4.5 but long decimals lose precision.
        mRating = (float) obj.optDouble("rating", 0);
        mCover = YKImage.parse(obj.optJSONObject("cover"));
        // An absent specification still gives an object, with a null price and an empty title.
        mSpecification = YKSpecification.parse(obj.optJSONObject("specification"));
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription_url() {
        return mDescriptionUrl;
    }

    public float getRating() {
        return mRating;
    }

    public YKImage getCover() {
        return mCover;
    }

    public YKSpecification getSpecification() {
        return mSpecification;
    }
}
