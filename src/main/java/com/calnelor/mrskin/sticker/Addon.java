/*
 * Holds one sticker: its drawable resource id is kept as a decimal string, which EffectUtil parses
 * back into an int.
 */
package com.calnelor.mrskin.sticker;

/**
 * 一个贴纸：id 是贴纸图片的资源 id（数字字符串），name 显示在贴纸下面
 */
public class Addon {

    private String id;
    public String name;

    public Addon(int drawableId, String name) {
        this.id = String.valueOf(drawableId);
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
