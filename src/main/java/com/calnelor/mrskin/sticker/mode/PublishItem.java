/*
 * Serializable holder of a post being edited: per-paragraph images, title, cover path, products
 * and tags, with a draft flag.
 */
package com.calnelor.mrskin.sticker.mode;

import com.calnelor.mrskin.model.data.PublishImage;
import com.calnelor.mrskin.model.data.YKProduct;
import com.calnelor.mrskin.model.data.YKTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 正在编辑的心得：每段的图片（键为段落序号 "1"、"2"…）、标题、封面、商品和标签，可以存为草稿
 */
public class PublishItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Declared as HashMap but created as LinkedHashMap, so iterating follows the order in which
     * paragraph keys were first put.
     */
    public HashMap<String, PublishImage> imageItem = new LinkedHashMap<>();
    /**
     * 正在编辑的段落
     */
    public int listPosition = 1;
    /**
     * Title and cover start as empty strings rather than null.
     */
    public String titleStr = "";
    public String coverPath = "";
    public boolean isDraft;
    public ArrayList<YKProduct> _productList = new ArrayList<>();
    public ArrayList<YKTag> _tagList = new ArrayList<>();
    public ArrayList<YKTag> extraTags = new ArrayList<>();

    @Override
    public String toString() {
        return "PublishItem{imageItem=" + imageItem + ", listPosition=" + listPosition + ", titleStr='" + titleStr
                + "', coverPath='" + coverPath + "', isDraft=" + isDraft + ", _productList=" + _productList
                + ", _tagList=" + _tagList + ", extraTags=" + extraTags + '}';
    }
}
