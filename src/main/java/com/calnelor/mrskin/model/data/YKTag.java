/*
 * Serializable tag record built either by its constructors or from JSON through parse, which makes
 * an empty tag and fills it with parseData when the object is not null. parseData reads id, name,
 * original_id, the catalog_id array and tagType, each in its own try so a failure on one key
 * leaves only that field at its default. type and isAddIcon are never set from JSON.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标签数据
 *
 */
public class YKTag implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id = 0;
    public String name = "";
    public String original_id = "";
    public ArrayList<String> catalog_id = new ArrayList<>();
    /**
     * 1->实物标签  0 - >背景标签
     */
    public int tagType;

    public int type;
    /**
     * isAddIcon:布局中是否要新增选择没项刚加tag的标记，默认不新增
     */
    public boolean isAddIcon = false;

    public YKTag() {
        this.id = 0;
        this.name = "";
        this.original_id = "";
        this.catalog_id = new ArrayList<String>();

    }

    /**
     * Leaves original_id and catalog_id at their field initializers, an empty string and an empty
     * list.
     */
    public YKTag(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static YKTag parse(JSONObject obj) {
        YKTag item = new YKTag();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    protected void parseData(JSONObject obj) {
        try {
            id = obj.optInt("id");
        } catch (Exception e) {
        }
        try {
            name = obj.optString("name");
        } catch (Exception e) {
        }
        try {
            original_id = obj.optString("original_id");
        } catch (Exception e) {
        }
        try {
            JSONArray catalogIdObj = obj.optJSONArray("catalog_id");

            // A missing catalog_id gives null, so length() throws and the catch leaves the list as
            // it was; values are appended, so parsing the same tag twice duplicates them.
            for (int i = 0; i < catalogIdObj.length(); i++) {
                catalog_id.add(catalogIdObj.getString(i));
            }
        } catch (Exception e) {
        }
        try {
            tagType = obj.optInt("tagType");
        } catch (Exception e) {
        }


    }

    @Override
    public String toString() {
        return "YKTag [id=" + id + ", name=" + name + ", original_id=" + original_id + ", catalog_id=" + catalog_id
                + ", type=" + type + "]";
    }
}
