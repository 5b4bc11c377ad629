/*
 * Read-only growth-value rule; all three values, including every_day_max, are strings and need
 * parsing before any arithmetic.
 */
package com.calnelor.mrskin.model.data;

/**
 * 成长值规则
 */
public class GrowthRuleInfo {
    private String name;
    private String value;
    private String every_day_max;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getEvery_day_max() {
        return every_day_max;
    }
}
