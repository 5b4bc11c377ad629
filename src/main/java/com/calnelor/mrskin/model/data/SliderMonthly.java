/*
 * Monthly topic slide with id, title, subtitle, like and reply counts, a link and a sized picture;
 * the counts are strings, so they can be shown directly but must be parsed before being added to.
 */
package com.calnelor.mrskin.model.data;

/**
 * 月度专题
 */
public class SliderMonthly {
    private String id;
    private String title;
    private String minititle;
    private String likenum;
    private String replynum;
    private String url_link;
    private SliderMonthlyImg pic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMinititle() {
        return minititle;
    }

    public String getLikenum() {
        return likenum;
    }

    public String getReplynum() {
        return replynum;
    }

    public String getUrl_link() {
        return url_link;
    }

    public SliderMonthlyImg getPic() {
        return pic;
    }
}
