/*
 * Product specification parsed from a JSONObject into a nullable Float price and a title string.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 产品规格：价格（没有时为 null）和容量
 */
public class YKSpecification extends YKData {
    private static final long serialVersionUID = 1L;

    @SerializedName("price")
    private Float mPrice;
    @SerializedName("title")
    private String mTitle = "";

    public static YKSpecification parse(JSONObject obj) {
        YKSpecification item = new YKSpecification();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        // Both checks are needed: has skips a missing key and isNull skips an explicit null, so
        // {"price":null} leaves mPrice null instead of NaN; a non-numeric string such as "abc"
        // still yields NaN.
        if (obj.has("price") && !obj.isNull("price")) {
            mPrice = (float) obj.optDouble("price");
        }
        mTitle = obj.optString("title");
    }

    public Float getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }
}
