/*
 * Detail of one category ranking: a list of products, each with a name, brand, average score,
 * price, photo URL, detail link and used count, all held as strings.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 分类榜详情
 */
public class RanklistClassifyInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 榜上的产品
     */
    public static class ListBean {
        private String name;
        private String brandName;
        /**
         * average, price and usedNum are strings, so numeric sorting or math needs parsing and a
         * guard for empty or non-numeric text.
         */
        private String average;
        private String price;
        private String photo;
        private String description_url;
        private String usedNum;

        public String getName() {
            return name;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getAverage() {
            return average;
        }

        public String getPrice() {
            return price;
        }

        public String getPhoto() {
            return photo;
        }

        public String getDescription_url() {
            return description_url;
        }

        public String getUsedNum() {
            return usedNum;
        }
    }
}
