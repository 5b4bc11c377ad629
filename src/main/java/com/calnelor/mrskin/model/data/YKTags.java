/*
 * Serializable tag placed on an image: catalog ids, id, original id, name, tag type, a sticker
 * position starting at (0, 0), the source width and a mirror direction.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YKTags implements Serializable {
    public List<String> catalog_id = new ArrayList<>();

    public String id;

    public String original_id;

    public String name;

    public int tagType;

    public StickerPosition position = new StickerPosition();

    //贴纸做对称需要的参数
    public float sourceImageWidth;

    public int direction;//贴纸镜像
}
