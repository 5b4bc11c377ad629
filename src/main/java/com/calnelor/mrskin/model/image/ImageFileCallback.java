package com.calnelor.mrskin.model.image;

/**
 * 文件回掉指针
 * 
 */
public interface ImageFileCallback {

    /**
     * 已经读取完毕
     */
    public void onFileLoaded(YKMultiMediaObject object, String type);
}
