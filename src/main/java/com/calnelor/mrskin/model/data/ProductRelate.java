/*
 * Related article for a product, with title, add date and link as read-only strings; addDate stays
 * unparsed text.
 */
package com.calnelor.mrskin.model.data;

/**
 * 产品相关文章
 */
public class ProductRelate {
    private String title;
    private String addDate;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getUrl() {
        return url;
    }
}
