/*
 * Daily pick card holding a publish date, brief, average score, brand and product name, a product
 * image and a link, plus an author with a nickname and avatar; all are read-only, and dates and
 * scores are kept as strings.
 */
package com.calnelor.mrskin.model.data;

/**
 * 每日一签
 */
public class NewDaySign {
    private String publish_date;
    private String brief;
    /**
     * average is a string, so sorting or averaging scores needs parsing first.
     */
    private String average;
    private String brandName;
    private String product_name;
    private ProjectIcon product_image;
    private String url;
    private AuthorBean author;

    public String getPublish_date() {
        return publish_date;
    }

    public String getBrief() {
        return brief;
    }

    public String getAverage() {
        return average;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProduct_name() {
        return product_name;
    }

    public ProjectIcon getProduct_image() {
        return product_image;
    }

    public String getUrl() {
        return url;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    /**
     * 作者
     */
    public static class AuthorBean {
        private String nickname;
        /**
         * This author's avatar uses ProjectIcon, not the SliderMonthlyImg used by the other author
         * beans.
         */
        private ProjectIcon avatar;

        public String getNickname() {
            return nickname;
        }

        public ProjectIcon getAvatar() {
            return avatar;
        }
    }
}
