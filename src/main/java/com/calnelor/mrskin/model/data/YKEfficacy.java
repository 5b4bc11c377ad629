/*
 * Product efficacy reduced to a name; parse always returns a new object, runs the base parsing
 * first, and leaves the name empty for a null obj or an absent key.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

/**
 * 产品功效
 */
public class YKEfficacy extends YKData {
    private static final long serialVersionUID = 1L;

    private String mName = "";

    public static YKEfficacy parse(JSONObject obj) {
        YKEfficacy item = new YKEfficacy();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        mName = obj.optString("name");
    }

    public String getmName() {
        return mName;
    }
}
