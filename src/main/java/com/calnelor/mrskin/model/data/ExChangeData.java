/*
 * One exchange record: item name, purchase time and coins spent, all kept as strings.
 */
package com.calnelor.mrskin.model.data;

/**
 * 兑换记录
 */
public class ExChangeData {
    private String name;
    private String buy_time;
    private String u_money;

    public String getName() {
        return name;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public String getU_money() {
        return u_money;
    }
}
