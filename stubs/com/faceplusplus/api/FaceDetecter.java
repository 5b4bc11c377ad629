// Stand-in for the Face++ offline face detector (native SDK): it reports one face placed from the image's size.
package com.faceplusplus.api;

import android.content.Context;

public class FaceDetecter {

    /** A face box in coordinates from 0 to 1 of the image's width and height. */
    public static class Face {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }

    public boolean init(Context context, String apiKey) {
        return true;
    }

    public void setTrackingMode(boolean tracking) {
    }

    /** One face centred in the image, its side 0.6 of the shorter edge; none when the data is not a whole image. */
    public Face[] findFaces(byte[] image, int width, int height) {
        if (image == null || width <= 0 || height <= 0 || image.length < width * height) {
            return new Face[0];
        }
        // Pixels are ignored, unlike a real detector; 400x400 gives 0.2–0.8 on both axes.
        float side = Math.min(width, height) * 0.6f;
        Face face = new Face();
        face.left = (width - side) / 2 / width;
        face.right = (width + side) / 2 / width;
        face.top = (height - side) / 2 / height;
        face.bottom = (height + side) / 2 / height;
        return new Face[]{face};
    }
}
