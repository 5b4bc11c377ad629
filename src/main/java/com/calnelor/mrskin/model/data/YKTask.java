package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

/**
 * 美丽任务
 */
public class YKTask extends YKData {
    private static final long serialVersionUID = 1L;

    private String mName = "";

    public static YKTask parse(JSONObject obj) {
        YKTask item = new YKTask();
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
