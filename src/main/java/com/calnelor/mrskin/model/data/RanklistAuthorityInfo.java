/*
 * Detail of an authority ranking: a header picture and a list of ranked products, each with a
 * name, counter text and photo.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 权威榜详情
 */
public class RanklistAuthorityInfo {
    private SliderMonthlyImg pic_url;
    private List<ListBean> list;

    public SliderMonthlyImg getPic_url() {
        return pic_url;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 榜上的产品
     */
    public static class ListBean {
        private String name;
        private String counter;
        /**
         * photo is a plain URL string, unlike the image objects with width and height used
         * elsewhere.
         */
        private String photo;

        public String getName() {
            return name;
        }

        public String getCounter() {
            return counter;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
