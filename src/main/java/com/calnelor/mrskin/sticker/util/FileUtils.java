/*
 * Lazily created singleton that returns the directory for edited photos, under the app's external
 * files dir or, when that is null, its internal files dir.
 */
package com.calnelor.mrskin.sticker.util;

import android.content.Context;

import com.calnelor.mrskin.main.MrSkinApplication;

import java.io.File;

/**
 * 编辑后的图片存在应用自己的 stickercamera 目录下，再次编辑时直接覆盖
 */
public class FileUtils {

    private static final String PHOTO_DIR = "stickercamera";

    private static FileUtils instance;

    public static synchronized FileUtils getInst() {
        // Synchronized so two threads cannot create separate instances.
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * 目录路径，以分隔符结尾
     */
    public String getPhotoSavedPath() {
        Context context = MrSkinApplication.getApplication();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, PHOTO_DIR);
        // The result is ignored; mkdirs returns false when the directory already exists.
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
