/*
 * One item in the U-coin shop: name, brand, num, u_money, sale_money, goods_url and buy as
 * read-only strings, plus an image; the amounts need parsing before any math.
 */
package com.calnelor.mrskin.model.data;

/**
 * U币商城的商品
 */
public class ShopListData {
    private String name;
    private String brand;
    private String num;
    private String u_money;
    private String sale_money;
    private String goods_url;
    private String buy;
    private SliderMonthlyImg image;

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getNum() {
        return num;
    }

    public String getU_money() {
        return u_money;
    }

    public String getSale_money() {
        return sale_money;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getBuy() {
        return buy;
    }

    public SliderMonthlyImg getImage() {
        return image;
    }
}
