/*
 * Daily sign-in card model extending YKData, filled either through the all-argument constructor or
 * from a JSONObject through parse. parse makes an empty instance and, when the object is not null,
 * calls parseData, which first lets YKData read its part and then copies each key into the
 * matching field. Each key is read in its own try block, so an exception on one leaves that field
 * unchanged and the rest still load. The getters and setters only read and write these fields.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

public class YKDaySign extends YKData {
    /**
     * Fixed id for Java serialization; changing it makes instances serialized under the old id
     * fail to deserialize.
     */
    private static final long serialVersionUID = 2700509093113256802L;

    private String mMarkid;
    private String mCelebrity_words;
    private String mWords_author;
    private String mProduct_introduction;
    /**
     * Filled from the nested product_image object through YKImage.parse.
     */
    private YKImage mProduct_image;
    private String mUrl_link;
    private String mMarks_date;
    private String mShare_img;
    private int mLikeflay;

    public String getmMarkid() {
        return mMarkid;
    }

    public void setmMarkid(String mMarkid) {
        this.mMarkid = mMarkid;
    }

    public String getmCelebrity_words() {
        return mCelebrity_words;
    }

    public void setmCelebrity_words(String mCelebrity_words) {
        this.mCelebrity_words = mCelebrity_words;
    }

    public String getmWords_author() {
        return mWords_author;
    }

    public void setmWords_author(String mWords_author) {
        this.mWords_author = mWords_author;
    }

    public String getmProduct_introduction() {
        return mProduct_introduction;
    }

    public void setmProduct_introduction(String mProduct_introduction) {
        this.mProduct_introduction = mProduct_introduction;
    }

    public YKImage getmProduct_image() {
        return mProduct_image;
    }

    public void setmProduct_image(YKImage mProduct_image) {
        this.mProduct_image = mProduct_image;
    }

    public String getmUrl_link() {
        return mUrl_link;
    }

    public void setmUrl_link(String mUrl_link) {
        this.mUrl_link = mUrl_link;
    }

    public String getmMarks_date() {
        return mMarks_date;
    }

    public void setmMarks_date(String mMarks_date) {
        this.mMarks_date = mMarks_date;
    }

    public String getmShare_img() {
        return mShare_img;
    }

    public void setmShare_img(String mShare_img) {
        this.mShare_img = mShare_img;
    }

    public int getmLikeflay() {
        return mLikeflay;
    }

    public void setmLikeflay(int mLikeflay) {
        this.mLikeflay = mLikeflay;
    }

    /**
     * Sets every field of this class from its arguments; the YKData part stays as YKData's
     * no-argument constructor leaves it.
     */
    public YKDaySign(String mMarkid, String mCelebrity_words, String mWords_author, String mProduct_introduction, YKImage mProduct_image, String mUrl_link, String mMarks_date, String mShare_img, int mLikeflay) {
        this.mMarkid = mMarkid;
        this.mCelebrity_words = mCelebrity_words;
        this.mWords_author = mWords_author;
        this.mProduct_introduction = mProduct_introduction;
        this.mProduct_image = mProduct_image;
        this.mUrl_link = mUrl_link;
        this.mMarks_date = mMarks_date;
        this.mShare_img = mShare_img;
        this.mLikeflay = mLikeflay;
    }

    /**
     * Used by parse; every field stays null or 0 until parseData runs.
     */
    public YKDaySign() {
    }

    /**
     * A null obj yields an empty instance rather than null, so this method never returns null.
     */
    public static YKDaySign parse(JSONObject obj) {
        YKDaySign item = new YKDaySign();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        // Runs first so the base class reads its own keys before this class reads its own.
        super.parseData(obj);
        try {
            // optString returns an empty string for a missing key, so after parsing these string
            // fields hold an empty string rather than null.
            mMarkid = obj.optString("markid");
        } catch (Exception e) {
        }
        try {
            mCelebrity_words = obj.optString("celebrity_words");
        } catch (Exception e) {
        }
        try {
            mWords_author = obj.optString("words_author");
        } catch (Exception e) {
        }
        try {
            // A missing or non-object product_image gives null from optJSONObject, and whatever
            // YKImage.parse returns for it is stored as is.
            mProduct_image = YKImage.parse(obj.optJSONObject("product_image"));
        } catch (Exception e) {
        }
        try {
            mUrl_link = obj.optString("url_link");
        } catch (Exception e) {
        }
        try {
            mMarks_date = obj.optString("marks_date");
        } catch (Exception e) {
        }
        try {
            mShare_img = obj.optString("share_img");
        } catch (Exception e) {
        }
        try {
            mProduct_introduction = obj.optString("product_introduction");
        } catch (Exception e) {
        }
        try {
            // optInt yields 0 when likeflay is missing or not numeric.
            mLikeflay = obj.optInt("likeflay");
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        // Prints every field of this class but none held by YKData.
        return "YKDaySign{" +
                "mMarkid='" + mMarkid + '\'' +
                ", mCelebrity_words='" + mCelebrity_words + '\'' +
                ", mWords_author='" + mWords_author + '\'' +
                ", mProduct_introduction='" + mProduct_introduction + '\'' +
                ", mProduct_image=" + mProduct_image +
                ", mUrl_link='" + mUrl_link + '\'' +
                ", mMarks_date='" + mMarks_date + '\'' +
                ", mShare_img='" + mShare_img + '\'' +
                ", mLikeflay=" + mLikeflay +
                '}';
    }
}
