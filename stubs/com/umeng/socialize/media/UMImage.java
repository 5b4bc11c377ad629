// Stand-in for the Umeng share SDK (not served by any registry): an image to share, a file or a URL.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    private final String mSource;

    public UMImage(Context context, File file) {
        mSource = file.getAbsolutePath();
    }

    public UMImage(Context context, String url) {
        mSource = url;
    }
}
