/*
 * Beauty task parsed into a name and a finished flag; parse returns a new task, unnamed and
 * unfinished when obj is null.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

/**
 * 美丽任务
 */
public class YKTask extends YKData {
    private static final long serialVersionUID = 1L;

    private String mName = "";
    private boolean mFinished;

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
        // Only the value 1 counts as finished: 0, 2, a missing key or non-numeric text all give
        // false.
        mFinished = obj.optInt("finished") == 1;
    }

    public String getmName() {
        return mName;
    }

    public boolean isFinished() {
        return mFinished;
    }
}
