/*
 * Provides one lazily created ImageLoader, made under the class lock, that shows an image from a
 * URL in an ImageView through Glide, using the view's own context.
 */
package com.calnelor.mrskin.model.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageUtils {

    private static ImageLoader sLoader;

    public static synchronized ImageLoader getImageLoader() {
        if (sLoader == null) {
            sLoader = new ImageLoader();
        }
        return sLoader;
    }

    public static class ImageLoader {

        public void displayImage(String url, ImageView view) {
            Glide.with(view.getContext()).load(url).into(view);
        }
    }
}
