/*
 * Image URL with a pixel width and height, both 0 when never set; it is Serializable so it can be
 * nested inside other serializable models.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 图片：地址和宽高
 */
public class SliderMonthlyImg implements Serializable {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
