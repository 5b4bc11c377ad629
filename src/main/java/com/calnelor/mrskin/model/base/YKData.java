/*
 * Base for data objects that carry a common string id. Gson fills mID from the "id" key through
 * @SerializedName, and hand-written parsers fill it through parseData.
 */
package com.calnelor.mrskin.model.base;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 数据基类：子类用 parse(JSONObject) 手动解析，并先调用 super.parseData 读取公共的 id
 */
public class YKData implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String mID = "";

    public String getID() {
        return mID;
    }

    protected void parseData(JSONObject obj) {
        if (obj != null) {
            // A missing id becomes empty text, and a null object leaves the current value
            // unchanged.
            mID = obj.optString("id");
        }
    }
}
