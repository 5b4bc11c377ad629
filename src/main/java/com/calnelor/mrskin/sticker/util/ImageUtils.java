/*
 * Static helpers that decode an image file at a requested size while honoring its EXIF rotation,
 * read that rotation, rotate a bitmap and write a bitmap as JPEG.
 */
package com.calnelor.mrskin.sticker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑图片用到的读、转、存
 */
public class ImageUtils {

    /**
     * 按要的宽高缩小读入，转正后正好是 reqWidth*reqHeight（宽高是转正后的）
     */
    public static Bitmap getBitMapWithFileName(String path, int reqWidth, int reqHeight) {
        // Read first so the requested size is compared with the upright dimensions.
        int degrees = getImageDegrees(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 转了 90/270 度的图片，文件里的宽对应转正后的高
        int outWidth = degrees % 180 == 0 ? options.outWidth : options.outHeight;
        int outHeight = degrees % 180 == 0 ? options.outHeight : options.outWidth;
        int sampleSize = 1;
        // Doubles the sample size while the halved upright image still covers both requested
        // sides; for 4000x3000 and a 1000x750 request: 2000>=1000 and 1500>=750 gives 2, then
        // 1000>=1000 and 750>=750 gives 4, then 500<1000 stops at 4.
        while (outWidth / (sampleSize * 2) >= reqWidth && outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null when the file cannot be decoded.
        if (bitmap == null) {
            return null;
        }
        bitmap = imageWithFixedRotation(bitmap, degrees);
        // The last scale forces the exact size, stretching the image when its aspect ratio differs
        // from the request.
        if (bitmap.getWidth() != reqWidth || bitmap.getHeight() != reqHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        return bitmap;
    }

    /**
     * 照片 EXIF 里的旋转角度：0、90、180、270
     */
    public static int getImageDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored orientations and any other value fall through to 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as unrotated.
            return 0;
        }
    }

    public static Bitmap imageWithFixedRotation(Bitmap bitmap, int degrees) {
        // Returns the same instance for 0 and otherwise a new bitmap; the input bitmap is not
        // recycled.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotates the whole bitmap with filtering; 90 and 270 swap width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 存成 JPEG，返回文件路径；isDir 时 path 是目录，文件名取当前时间
     */
    public static String saveToFile(String path, boolean isDir, Bitmap bitmap) throws IOException {
        // With isDir false, path is the target file itself.
        File file = isDir ? new File(path, System.currentTimeMillis() + ".jpg") : new File(path);
        // Creates missing parent directories; an existing file is overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 90; the stream is closed even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
