/*
 * Experience author that can be filled two ways: Gson uses the SerializedName keys, or parse reads
 * a JSONObject; on the parse path missing text stays empty, missing numbers become 0 and the
 * avatar is never null.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 心得的作者：user_type 是头衔，vip 为 0 表示不是会员
 */
public class YKAuthor extends YKData {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String mName = "";
    @SerializedName("nickname")
    private String mNickname = "";
    @SerializedName("age")
    private int mAge;
    @SerializedName("user_type")
    private int mUserType;
    @SerializedName("vip")
    private int mVip;
    @SerializedName("avatar")
    private YKImage mAvatar = new YKImage();

    /**
     * Always returns a new object; a null obj gives an author with empty strings, zero numbers and
     * an empty avatar.
     */
    public static YKAuthor parse(JSONObject obj) {
        YKAuthor item = new YKAuthor();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        super.parseData(obj);
        mName = obj.optString("name");
        mNickname = obj.optString("nickname");
        mAge = obj.optInt("age");
        mUserType = obj.optInt("user_type");
        mVip = obj.optInt("vip");
        // YKImage.parse returns an empty image when avatar is absent, so getAvatar() does not
        // return null after parsing.
        mAvatar = YKImage.parse(obj.optJSONObject("avatar"));
    }

    public String getName() {
        return mName;
    }

    public String getNickname() {
        return mNickname;
    }

    public int getAge() {
        return mAge;
    }

    public int getUser_type() {
        return mUserType;
    }

    public int getVip() {
        return mVip;
    }

    public YKImage getAvatar() {
        return mAvatar;
    }
}
