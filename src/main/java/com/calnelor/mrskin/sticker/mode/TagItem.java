/*
 * Serializable tag placed on an image, holding its type, name, catalog ids, size and top-left
 * position.
 */
package com.calnelor.mrskin.sticker.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 贴在图片上的标签：位置 x、y 为 -1 表示还没有放置
 */
public class TagItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int tagType;
    public String name;
    /**
     * LabelView.updateLocation writes the label's left and top here in overlay pixels, replacing
     * the -1 that marks an unplaced tag.
     */
    public double x = -1;
    public double y = -1;
    public int width;
    public int height;
    public ArrayList<String> catalog_id = new ArrayList<>();
    private int id;
    /**
     * Starts as an empty string rather than null.
     */
    private String original_id = "";
    /**
     * 标签的文字在圆点的左边还是右边
     */
    private boolean left;

    /**
     * Leaves name null and tagType 0 until set.
     */
    public TagItem() {
    }

    public TagItem(int tagType, String name) {
        this.tagType = tagType;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }
}
