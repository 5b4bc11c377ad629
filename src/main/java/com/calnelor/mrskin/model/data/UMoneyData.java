/*
 * U-coin earning tasks in two lists, one-time tasks in one and daily tasks in day; each task holds
 * type, content, money and statue, all as strings.
 */
package com.calnelor.mrskin.model.data;

import java.util.ArrayList;

/**
 * 赚U币：一次性任务和每日任务
 */
public class UMoneyData {
    private ArrayList<UItem> one;
    private ArrayList<UItem> day;

    public ArrayList<UItem> getOne() {
        return one;
    }

    public ArrayList<UItem> getDay() {
        return day;
    }

    /**
     * 任务：statue 为 "0" 表示未完成
     */
    public static class UItem {
        private String type;
        private String content;
        private String money;
        /**
         * statue is a String, so checks need equals("0") rather than ==.
         */
        private String statue;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getMoney() {
            return money;
        }

        public String getStatue() {
            return statue;
        }
    }
}
