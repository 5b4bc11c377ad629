/*
 * Serializable record with ids, a name, a nested TryPicBean image, price and payment strings, a
 * status, link strings and several report counters and limits, all kept as strings except the
 * image. Each field has a getter and setter that store and return the value unchanged, and
 * toString prints most of them, rendering try_pic through TryPicBean, which keeps Object's default
 * toString.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set alters the computed one and prevents
 * reading back instances serialized before the change.
 */
public class MyDiscountTry implements Serializable{
    private String try_id;
    private String apply_id;
    private String order_form_url;
    private String try_name;
    /**
     * Null until set; since TryPicBean is Serializable, serializing this record carries the image
     * data with it.
     */
    private TryPicBean try_pic;

    /**
     * 原价
     */
    private String original_cost;

    /**
     * 优惠价
     */
    private String discount_price;

    /**
     * 是否需要付费
     */
    private String pay;

    /**
     * Raw status text; this class attaches no meaning to its values and performs no transitions.
     */
    private String try_status;

    private String logistics_url;

    private String progress_url;

    /**
     * These report counters are strings, so any comparison such as submitted against required must
     * parse them, and parsing fails on null or non-numeric text.
     */
    private String report_num;

    private String report_submit_num;

    private String report_nook_num;

    private String report_id;

    /**
     * Stored as text; any length check against it needs the caller to parse it first.
     */
    private String report_min_words;

    private String next_report_remaining_time;

    public String getTry_id() {
        return try_id;
    }

    public void setTry_id(String try_id) {
        this.try_id = try_id;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getReport_min_words() {
        return report_min_words;
    }

    public void setReport_min_words(String report_min_words) {
        this.report_min_words = report_min_words;
    }

    public String getNext_report_remaining_time() {
        return next_report_remaining_time;
    }

    public void setNext_report_remaining_time(String next_report_remaining_time) {
        this.next_report_remaining_time = next_report_remaining_time;
    }

    public String getOrder_form_url() {
        return order_form_url;
    }

    public void setOrder_form_url(String order_form_url) {
        this.order_form_url = order_form_url;
    }

    public String getTry_name() {
        return try_name;
    }

    public void setTry_name(String try_name) {
        this.try_name = try_name;
    }

    public TryPicBean getTry_pic() {
        return try_pic;
    }

    public void setTry_pic(TryPicBean try_pic) {
        this.try_pic = try_pic;
    }

    public String getOriginal_cost() {
        return original_cost;
    }

    public void setOriginal_cost(String original_cost) {
        this.original_cost = original_cost;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getTry_status() {
        return try_status;
    }

    public void setTry_status(String try_status) {
        this.try_status = try_status;
    }

    public String getLogistics_url() {
        return logistics_url;
    }

    public void setLogistics_url(String logistics_url) {
        this.logistics_url = logistics_url;
    }

    public String getProgress_url() {
        return progress_url;
    }

    public void setProgress_url(String progress_url) {
        this.progress_url = progress_url;
    }

    public String getReport_num() {
        return report_num;
    }

    public void setReport_num(String report_num) {
        this.report_num = report_num;
    }

    public String getReport_submit_num() {
        return report_submit_num;
    }

    public void setReport_submit_num(String report_submit_num) {
        this.report_submit_num = report_submit_num;
    }

    public String getReport_nook_num() {
        return report_nook_num;
    }

    public void setReport_nook_num(String report_nook_num) {
        this.report_nook_num = report_nook_num;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    @Override
    public String toString() {
        // String fields are quoted, so an unset one prints as 'null', and try_pic prints as null
        // or as its class name followed by @ and a hex hash code; e.g. try_id "5" alone gives
        // MyDiscountTry{try_id='5', apply_id='null', ..., try_pic=null, ...}.
        return "MyDiscountTry{" +
                "try_id='" + try_id + '\'' +
                ", apply_id='" + apply_id + '\'' +
                ", order_form_url='" + order_form_url + '\'' +
                ", try_name='" + try_name + '\'' +
                ", try_pic=" + try_pic +
                ", original_cost='" + original_cost + '\'' +
                ", discount_price='" + discount_price + '\'' +
                ", pay='" + pay + '\'' +
                ", try_status='" + try_status + '\'' +
                ", logistics_url='" + logistics_url + '\'' +
                ", report_num='" + report_num + '\'' +
                ", report_submit_num='" + report_submit_num + '\'' +
                ", report_nook_num='" + report_nook_num + '\'' +
                ", report_id=" + report_id +
                '}';
    }

    /**
     * Image descriptor that is Serializable, so a MyDiscountTry with try_pic set can be
     * Java-serialized. Its height and width default to 0 when missing.
     */
    public static class TryPicBean implements Serializable {
        /**
         * id, url and mimetype read null when unset; the bean only stores values, with no checks
         * on dimensions or URL form.
         */
        private String id;
        private int height;
        private int width;
        private String url;
        private String mimetype;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Height and width have independent setters; nothing keeps them consistent with each other
         * or with the image at url.
         */
        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * Returns the stored URL unchanged; nothing here resolves or validates it.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMimetype() {
            return mimetype;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }
    }
}
