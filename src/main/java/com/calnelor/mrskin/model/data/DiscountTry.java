/*
 * One trial offer, free or discounted, with its product and prices. Most fields are read-only.
 * Only state, try_applys and read have setters, so only those can change after parsing.
 */
package com.calnelor.mrskin.model.data;

/**
 * 试用（免费和优惠）：时间是秒
 */
public class DiscountTry {
    private String id;
    private String amount;
    private String spec;
    private String state;
    private String status;
    private String stock;
    private String try_applys;
    /**
     * Both dates are strings in seconds, so parse them and multiply by 1000 before building a Java
     * Date. For example, "60" becomes 60000 ms.
     */
    private String try_end_date;
    private String try_start_date;
    private String try_type;
    private String url;
    /**
     * The getter keeps the field's name, which gives isIs_trial_product.
     */
    private boolean is_trial_product;
    private boolean read;
    private ProductBean product;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getSpec() {
        return spec;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public String getStock() {
        return stock;
    }

    public String getTry_applys() {
        return try_applys;
    }

    public void setTry_applys(String try_applys) {
        this.try_applys = try_applys;
    }

    public String getTry_end_date() {
        return try_end_date;
    }

    public String getTry_start_date() {
        return try_start_date;
    }

    public String getTry_type() {
        return try_type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_trial_product() {
        return is_trial_product;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public ProductBean getProduct() {
        return product;
    }

    /**
     * 试用的产品
     */
    public static class ProductBean {
        private String title;
        private SliderMonthlyImg cover;
        private SpecificationBean specification;

        public String getTitle() {
            return title;
        }

        public SliderMonthlyImg getCover() {
            return cover;
        }

        public SpecificationBean getSpecification() {
            return specification;
        }
    }

    /**
     * 原价和优惠价
     */
    public static class SpecificationBean {
        /**
         * Both values are strings, so any price arithmetic must parse them first.
         */
        private String price;
        private String discount;

        public String getPrice() {
            return price;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
