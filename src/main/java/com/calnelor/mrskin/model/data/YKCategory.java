/*
 * Product category reduced to a name; parse always returns an instance, runs the YKData parsing
 * first, and leaves the name empty for a null obj or a missing name key.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

/**
 * 产品分类
 */
public class YKCategory extends YKData {
    private static final long serialVersionUID = 1L;

    private String mName = "";

    public static YKCategory parse(JSONObject obj) {
        YKCategory item = new YKCategory();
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
