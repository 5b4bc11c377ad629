/*
 * Base type for cached media: subclasses decode raw bytes in setData, report their memory cost in
 * bytes through size(), and free their bitmaps in recycle().
 */
package com.calnelor.mrskin.model.image;

import android.content.Context;

/**
 * 多媒体资源 object
 * 
 * 
 */
public abstract class YKMultiMediaObject {

    /**
     * 类型
     */

    protected MultiMediaType mType;

    public void setIsHeader(boolean isHeader) {
        this.mIsHeader = isHeader;
    }

    protected boolean mIsHeader;

    public MultiMediaType getType() {
        return mType;
    }

    public void setType(MultiMediaType type) {
        this.mType = type;
    }

    /**
     * 判断是否是GIF
     */

    public boolean isGif() {
        // True only when mType is GIF, as set by YKGifObject's constructor or by the factory.
        return MultiMediaType.GIF == mType;
    }

    public abstract int size();

    public abstract void recycle();

    public abstract void setData(Context context, byte[] data);
}
