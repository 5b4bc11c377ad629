/*
 * Serializable product card for the find-goods list: a title, a cover image and description_url
 * for the detail page.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 找好货的产品
 */
public class FindGoodsProduct implements Serializable {
    private String title;
    private String description_url;
    private SliderMonthlyImg cover;

    public String getTitle() {
        return title;
    }

    public String getDescription_url() {
        return description_url;
    }

    public SliderMonthlyImg getCover() {
        return cover;
    }
}
