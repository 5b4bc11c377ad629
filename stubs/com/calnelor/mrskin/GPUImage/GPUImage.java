// Stand-in for GPUImage, a GL renderer that is not rebuilt here: it hands the bitmap back unfiltered.
package com.calnelor.mrskin.GPUImage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private Bitmap mBitmap;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmapWithFilterApplied() {
        // Returns the same bitmap unfiltered; GPUImage renders a new, filtered one.
        return mBitmap;
    }
}
