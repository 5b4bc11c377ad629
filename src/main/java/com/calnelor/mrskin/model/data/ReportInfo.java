/*
 * Previously written trial report holding a title, a description, an overall rating and three part
 * ratings (exterior, effect and feel), plus images as plain strings; every rating is text and
 * needs parsing before numeric use.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 试用报告详情：修改报告时填回原来写的
 */
public class ReportInfo {
    private String title;
    private String description;
    private String rating;
    private String exterior_rating;
    private String effect_rating;
    private String feel_rating;
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRating() {
        return rating;
    }

    public String getExterior_rating() {
        return exterior_rating;
    }

    public String getEffect_rating() {
        return effect_rating;
    }

    public String getFeel_rating() {
        return feel_rating;
    }

    public List<String> getImages() {
        return images;
    }
}
