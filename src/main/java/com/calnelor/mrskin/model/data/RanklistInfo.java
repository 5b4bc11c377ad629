/*
 * Ranking overview split into two lists: fenlei for category rankings with id, name and picture,
 * and quanwei for authority rankings with id, index_type and picture; both fields start null and
 * stay null unless filled.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 排行榜：分类榜和权威榜
 */
public class RanklistInfo {
    private List<FenleiBean> fenlei;
    private List<QuanweiBean> quanwei;

    public List<FenleiBean> getFenlei() {
        return fenlei;
    }

    public List<QuanweiBean> getQuanwei() {
        return quanwei;
    }

    /**
     * 分类榜
     */
    public static class FenleiBean {
        private String id;
        private String name;
        private SliderMonthlyImg pic_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public SliderMonthlyImg getPic_url() {
            return pic_url;
        }
    }

    /**
     * 权威榜
     */
    public static class QuanweiBean {
        private String id;
        /**
         * index_type is kept as a string and takes the place of the name that FenleiBean has.
         */
        private String index_type;
        private SliderMonthlyImg pic_url;

        public String getId() {
            return id;
        }

        public String getIndex_type() {
            return index_type;
        }

        public SliderMonthlyImg getPic_url() {
            return pic_url;
        }
    }
}
