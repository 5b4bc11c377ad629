/*
 * Holds one trial-product entry read from a JSON object: a link, an integer state, an apply time
 * and the nested product. The static parse factory always returns an instance. It fills the fields
 * through parseData only when the object is non-null, so a null input leaves the starting
 * defaults.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONObject;

/**
 * 我的免费试用：state 是试用的状态，apply_time 是申请时间（秒）
 */
public class YKTrialProduct extends YKData {
    private static final long serialVersionUID = 1L;

    /**
     * These starting values stay when parse gets null, so the getters return empty text, state 0,
     * and fresh date and product objects rather than null.
     */
    private String mUrl = "";
    private int mIntState;
    private YKDate mApplyTime = new YKDate();
    private YKProduct mProduct = new YKProduct();

    public static YKTrialProduct parse(JSONObject obj) {
        YKTrialProduct item = new YKTrialProduct();
        if (obj != null) {
            item.parseData(obj);
        }
        return item;
    }

    @Override
    protected void parseData(JSONObject obj) {
        // Lets the base class read its shared fields first; getmId below reads the id back through
        // the base getID.
        super.parseData(obj);
        mUrl = obj.optString("url");
        mIntState = obj.optInt("state");
        // optLong gives 0 when apply_time is absent, so the date is then built from 0.
        mApplyTime = new YKDate(obj.optLong("apply_time"));
        mProduct = YKProduct.parse(obj.optJSONObject("product"));
    }

    public String getmId() {
        return getID();
    }

    public String getmUrl() {
        return mUrl;
    }

    public int getmIntState() {
        return mIntState;
    }

    /**
     * Changes only this in-memory copy; nothing is sent to the server.
     */
    public void setmIntState(int state) {
        mIntState = state;
    }

    public YKDate getmApplyTime() {
        return mApplyTime;
    }

    public YKProduct getProduct() {
        return mProduct;
    }
}
