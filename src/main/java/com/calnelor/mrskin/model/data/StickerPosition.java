/*
 * Serializable x and y float coordinates of one sticker, both zero by default; toString prints
 * both.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 每一个贴纸的坐标位置
 */
public class StickerPosition implements Serializable {
    public float x;
    public float y;

    @Override
    public String toString() {
        return "StickerPosition [x=" + x + ", y=" + y + "]";
    }
}
