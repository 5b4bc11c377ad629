/*
 * Maps a content type string to a media class, creates an instance by reflection and fills it from
 * the raw bytes.
 */
package com.calnelor.mrskin.model.image;

import android.content.Context;

import java.util.HashMap;

/**
 * 工厂来output 不同类型的Image Object
 * 
 * 
 */
public class YKMultiMediaFactory {

    /**
     * Maps content type to class and is built once on first use. Lookups are exact and
     * case-sensitive, so image/jpeg;charset=utf-8 or IMAGE/PNG find nothing.
     */
    private static HashMap<String, Class<?>> table = null;
    private static Object lock = new Object();

    /**
     * 工厂方法
     */
    public static YKMultiMediaObject create(Context content, String type, byte[] data, boolean isHeader) {
        // Returns null for a null type or null data, for a type not in the table, if
        // instantiation fails, or if the data decodes to no image.
        YKMultiMediaObject result = null;
        // 判断type和data是否为null
        if (type != null && data != null) {
            // Every caller passes through the lock before reading, so each one sees the fully
            // built table.
            synchronized (lock) {
                if (table == null) {
                    table = new HashMap<String, Class<?>>();
                    table.put("image/png", YKMemoryImage.class);
                    table.put("image/jpg", YKMemoryImage.class);
                    table.put("image/jpeg",YKMemoryImage.class);
                    table.put("image/gif", YKGifObject.class);
                }

            }
            // 根据不同的类型
            Class<?> resultType = table.get(type);
            if (resultType != null) {
                try {
                    // newInstance needs a public no-argument constructor, which both mapped
                    // classes have.
                    result = (YKMultiMediaObject) resultType.newInstance();
                    if (type.equals("image/gif")) {
                        result.setType(MultiMediaType.GIF);
                    } else {
                        result.setType(MultiMediaType.IMAGE);
                    }
                    // Must come before setData, because YKMemoryImage reads the header flag while
                    // decoding.
                    result.setIsHeader(isHeader);
                    result.setData(content, data);
                    // 解不出图（出错或内存不够）时不给空对象，免得缓存下来以后每次都拿到空图
                    if (result.size() == 0) {
                        result = null;
                    }
                } catch (InstantiationException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }

        return result;
    }

}
