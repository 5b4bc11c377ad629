/*
 * Serializable per-image editing state: the local file path, old and real dimensions with a ratio,
 * an offset margin, the chosen GPUImageFilter and its FilterType, a list position, a degree value,
 * G sizes and the TagItem stickers on the image. Only nativePath, margin, listPosition and tagItem
 * have initial values other than 0 or null. toString leaves out listPosition, GHeight and GWidth.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.GPUImage.GPUImageFilter;
import com.calnelor.mrskin.sticker.mode.TagItem;
import com.calnelor.mrskin.sticker.util.GPUImageFilterTools;

import java.io.Serializable;
import java.util.ArrayList;

public class YKStickerImage implements Serializable {

    public String nativePath = "";

    public int oldHeight;

    public int oldWidth;

    public int realHeight;

    public int realWidth;

    public float ratio;

    //原图相对于图框的偏移量
    public int margin = 0;

    public GPUImageFilter filter;

    public GPUImageFilterTools.FilterType type;

    public String listPosition = "1";

    public float degree;

    public float GHeight;
    public float GWidth;

    /**
     * Starts empty; each TagItem placed on this image is appended here.
     */
    public ArrayList<TagItem> tagItem = new ArrayList<>();

    @Override
    public String toString() {
        return "YKStickerImage{" +
                "nativePath='" + nativePath + '\'' +
                ", oldHeight=" + oldHeight +
                ", oldWidth=" + oldWidth +
                ", realHeight=" + realHeight +
                ", realWidth=" + realWidth +
                ", ratio=" + ratio +
                ", margin=" + margin +
                ", filter=" + filter +
                ", type=" + type +
                ", degree=" + degree +
                ", tagItem=" + tagItem +
                '}';
    }
}
