/*
 * Decides whether an image file is large enough to edit by decoding only its bounds.
 */
package com.calnelor.mrskin.sticker.util;

import android.graphics.BitmapFactory;

public class BitmapUtils {

    /** 编辑的图片不得小于 480*480 */
    private static final int MIN_EDIT_SIZE = 480;

    /**
     * 只读图片的宽高；读不出的图片不能编辑
     */
    public static boolean canEdit(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Both sides must reach 480: 480x640 passes, 479x1000 fails; rotation does not matter
        // because both sides are checked.
        return options.outWidth >= MIN_EDIT_SIZE && options.outHeight >= MIN_EDIT_SIZE;
    }
}
