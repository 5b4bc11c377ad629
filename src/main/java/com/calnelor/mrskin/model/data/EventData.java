/*
 * Serializable event card with a title, subtitle, target url and cover image, so a whole item can
 * go into an Intent extra.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 活动
 */
public class EventData implements Serializable {
    private String title;
    private String sub_title;
    private String url;
    private SliderMonthlyImg cover;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getUrl() {
        return url;
    }

    public SliderMonthlyImg getCover() {
        return cover;
    }
}
