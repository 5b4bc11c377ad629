/*
 * Card for a related product: title, rating, a detail page link, a cover image and one
 * specification.
 */
package com.calnelor.mrskin.model.data;

/**
 * 相关产品
 */
public class CosmeticInfo {
    private String title;
    /**
     * rating is text, so numeric display or sorting needs parsing first.
     */
    private String rating;
    private String description_url;
    private SliderMonthlyImg cover;
    private SpecificationBean specification;

    public String getTitle() {
        return title;
    }

    public String getRating() {
        return rating;
    }

    public String getDescription_url() {
        return description_url;
    }

    public SliderMonthlyImg getCover() {
        return cover;
    }

    public SpecificationBean getSpecification() {
        return specification;
    }

    /**
     * 规格：价格和容量
     */
    public static class SpecificationBean {
        /**
         * price is a float here, while DiscountTry's specification keeps its prices as strings.
         */
        private float price;
        private String title;

        public float getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }
    }
}
