/*
 * Opens the camera app to save a picture into a new timestamped file in the app's own storage. The
 * file is kept in a static field so the result handler can find it.
 */
package com.calnelor.mrskin.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照：照片写到 cameraFile，结果以请求码 31 回到页面的 onActivityResult
 */
public class PhotoUtil {

    private static final int REQUEST_CAMERA = 31;

    /**
     * 最近一次拍照的文件
     */
    public static File cameraFile;

    public static void takePhotoForCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to internal storage when external storage is not available.
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // Each call replaces cameraFile, so only the latest photo can be reached through it.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // 7.0 起不能把 file:// 交给相机，用 FileProvider 给出 content:// 并授权写入
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority must match the FileProvider declared for this package.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
