/*
 * Tag used to group experiences, reduced to a name; parse returns a new object every time, runs
 * the base parsing, and yields an empty name for a null obj or a missing key.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

/**
 * 心得的分类标签
 */
public class YKExperienceTag extends YKData {
    private static final long serialVersionUID = 1L;

    private String mName = "";

    public static YKExperienceTag parse(JSONObject obj) {
        YKExperienceTag item = new YKExperienceTag();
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
