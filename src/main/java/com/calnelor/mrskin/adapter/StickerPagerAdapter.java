/*
 * Feeds a ViewPager with one page per image found in all the PublishImage entries of the given
 * map. Each page shows the image sized to the area that the hosting StickerFilterActivity reports.
 * Each page's view and its GPUImage are cached under the position as a decimal string key, so
 * rebuilding a page reuses the same view and the same GPUImage. The activity reads these back
 * through getPrimaryItem, getItemViewList and getCurrentGpuImage. Sizing takes two steps:
 * setRequestSize reads the file's bounds and caps them into realWidth and realHeight, then
 * instantiateItem derives GWidth, GHeight, the top margin and ratio, and writes them all onto the
 * YKStickerImage.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnelor.AppConstants;
import com.calnelor.mrskin.GPUImage.GPUImage;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.StickerFilterActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.PublishImage;
import com.calnelor.mrskin.model.data.YKStickerImage;
import com.calnelor.mrskin.sticker.util.GPUImageFilterTools;
import com.calnelor.mrskin.sticker.util.ImageUtils;
import com.calnelor.mrskin.sticker.weiget.MyImageViewDrawableOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerPagerAdapter extends PagerAdapter {
    private Context mContext;
    private HashMap<String, PublishImage> maps;
    /**
     * Pages follow the HashMap's iteration order, which need not match the order in which the map
     * was filled.
     */
    private List<YKStickerImage> imgPaths = new ArrayList<>();
    private HashMap<String, GPUImage> gpuImages = new HashMap<>();
    /**
     * Keys are position strings such as "3". Nothing in this class removes entries, including
     * destroyItem, so a page view stays cached after it leaves the pager.
     */
    HashMap<String, View> itemList = new HashMap<>();
    private View mCurrentView;

    public StickerPagerAdapter(Context context, HashMap<String, PublishImage> _map) {
        this.mContext = context;
        this.maps = _map;
        for (Map.Entry<String, PublishImage> entry : maps.entrySet()) {
            for (YKStickerImage image : entry.getValue().imagelist) {
                // Tagging each image with its map key keeps track of which PublishImage it came
                // from once all the lists are flattened into imgPaths.
                image.listPosition = entry.getKey();
            }
            imgPaths.addAll(entry.getValue().imagelist);
        }
    }

    @Override
    public int getCount() {
        return imgPaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerHolder pagerHolder;
        View itemView;
        if (itemList.get("" + position) == null) {
            pagerHolder = new PagerHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.filter_viewpager_item, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParams);
            pagerHolder.drawArea = (ViewGroup) itemView.findViewById(R.id.tag_overlay);
            pagerHolder.imageView = (ImageView) itemView.findViewById(R.id.filter_item_image);
            pagerHolder.overlay = (MyImageViewDrawableOverlay) itemView.findViewById(R.id.drawable_overlay);
            itemView.setTag(pagerHolder);
            itemList.put(position + "", itemView);
            // setFirstItem is called only when page 0's view is first built; a cached page 0 does
            // not call it again.
            if (position == 0) ((StickerFilterActivity) mContext).setFirstItem();
        } else {
            itemView = itemList.get(position + "");
            pagerHolder = (PagerHolder) itemView.getTag();
        }

        final YKStickerImage image = imgPaths.get(position);
        // This must run before the size check below, because it refills realWidth and realHeight
        // from the file on every call.
        setRequestSize(image);
        // If the file's bounds could not be read, both real sizes stay 0, and the page is returned
        // without being sized, filled or added to the container.
        if (image.realHeight != 0 && image.realWidth != 0) {
            int GHeight;
            int GWidth;
            int margin;
            // Portrait or square: the height is GImageHeight plus 10%, and the width follows the
            // aspect ratio. If that width exceeds the screen width, the width is clamped and the
            // height recomputed. For example, real 900x1280 with GImageHeight 1000 gives GHeight
            // 1100 and GWidth 900*1100/1280 = 773 in integer division.
            if (image.realHeight >= image.realWidth) {
                GHeight = ((StickerFilterActivity) mContext).GImageHeight + ((StickerFilterActivity) mContext).GImageHeight / 10;
                GWidth = image.realWidth * GHeight / image.realHeight;
                if (GWidth > MrSkinApplication.getApplication().getScreenWidth()) {
                    GWidth = MrSkinApplication.getApplication().getScreenWidth();
                    GHeight = image.realHeight * GWidth / image.realWidth;
                }
                // GImageHeight/20 is half of the 10% added above, so the taller image is shifted
                // up by half its extra height.
                margin = ((StickerFilterActivity) mContext).titleHeight - ((StickerFilterActivity) mContext).GImageHeight / 20;
            } else {
                // Landscape: the width fills GImageWidth, the height follows the aspect ratio, and
                // the margin centres the image inside GImageHeight below the title. For example,
                // GImageWidth 1080 and real 1280x720 give GHeight 720*1080/1280 = 607.
                GWidth = ((StickerFilterActivity) mContext).GImageWidth;
                GHeight = image.realHeight * GWidth / image.realWidth;
                margin = (((StickerFilterActivity) mContext).GImageHeight - GHeight) / 2 + ((StickerFilterActivity) mContext).titleHeight;
            }
            image.GHeight = GHeight;
            image.GWidth = GWidth;
            // Floating-point division, so the ratio keeps its fraction, e.g. 1280/1100 = 1.16.
            image.ratio = (float) image.realHeight / GHeight;
            Log.e("Test", " 控件宽高 == " + GHeight + "--" + GWidth + "--" + image.nativePath);
            // The draw area, image and overlay each get their own identical LayoutParams, so the
            // three stack exactly over one another.
            pagerHolder.drawArea.setLayoutParams(getLayoutParams(GWidth, GHeight, margin));
            pagerHolder.imageView.setLayoutParams(getLayoutParams(GWidth, GHeight, margin));
            pagerHolder.overlay.setLayoutParams(getLayoutParams(GWidth, GHeight, margin));

            final Bitmap bitmap = ImageUtils.getBitMapWithFileName(image.nativePath, image.realWidth, image.realHeight);

            GPUImage gpuImage;
            // The GPUImage is created with the NORMAL filter only the first time a position is
            // seen. Later calls reuse it, so a filter set on it elsewhere survives a page rebuild,
            // and the bitmap decoded above is not handed to it.
            if (gpuImages.get(position + "") == null) {
                gpuImage = new GPUImage(mContext);
                gpuImage.setImage(bitmap);
                gpuImage.setFilter(GPUImageFilterTools.createFilterForType(mContext, GPUImageFilterTools.FilterType.NORMAL));
                gpuImages.put(position + "", gpuImage);
            } else {
                gpuImage = gpuImages.get(position + "");
            }
            Bitmap bitmap1 = gpuImage.getBitmapWithFilterApplied();
            pagerHolder.imageView.setImageBitmap(bitmap1);
            // The view is added on every instantiateItem. This relies on destroyItem having
            // removed the cached view first, since a view can have only one parent.
            container.addView(itemView);
        }
        return itemView;
    }

    public List<YKStickerImage> getImageSize() {
        return imgPaths;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    public View getPrimaryItem(int position) {
        // Falls back to the view last passed to setPrimaryItem when no view is cached for that
        // position.
        return itemList.get("" + position) == null ? mCurrentView : itemList.get("" + position);
    }

    public HashMap<String, View> getItemViewList() {
        return itemList;
    }

    public YKStickerImage getCurrentStickerImage(int nowPosition) {
        return imgPaths.get(nowPosition);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, and the
        // rebuild goes back through instantiateItem and the caches.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public GPUImage getCurrentGpuImage(String nowPosition) {
        // The key is the position as a string, matching the keys written in instantiateItem.
        return gpuImages.get(nowPosition);
    }

    public RelativeLayout.LayoutParams getLayoutParams(int GWidth, int GHeight, int margin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GWidth, GHeight);
        layoutParams.setMargins(0, margin, 0, 0);
        return layoutParams;
    }

    /**
     * inJustDecodeBounds reads only the width and height, without decoding pixels. When
     * getImageDegrees reports 90 or 270, the two are swapped so that old sizes describe the
     * upright image.
     */
    private void setRequestSize(YKStickerImage image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.nativePath, options);
        Log.e("Test", "Bitmap Height == " + options.outHeight + "--" + options.outWidth);
        if (ImageUtils.getImageDegrees(image.nativePath) == 90 || ImageUtils.getImageDegrees(image.nativePath) == 270) {
            image.oldHeight = options.outWidth;
            image.oldWidth = options.outHeight;
        } else {
            image.oldHeight = options.outHeight;
            image.oldWidth = options.outWidth;
        }
        // The longer side is capped at DEFAULT_EDITIMAGE_HEIGHT (call it L) and the aspect is
        // kept: 3000x4000 becomes 3L/4 x L. A square larger than L becomes L x L, and anything not
        // above L keeps its size.
        if (image.oldHeight > image.oldWidth && image.oldHeight > AppConstants.DEFAULT_EDITIMAGE_HEIGHT) {
            image.realHeight = AppConstants.DEFAULT_EDITIMAGE_HEIGHT;
            image.realWidth = image.oldWidth * AppConstants.DEFAULT_EDITIMAGE_HEIGHT / image.oldHeight;
        } else if (image.oldHeight < image.oldWidth && image.oldWidth > AppConstants.DEFAULT_EDITIMAGE_HEIGHT) {
            image.realWidth = AppConstants.DEFAULT_EDITIMAGE_HEIGHT;
            image.realHeight = image.oldHeight * AppConstants.DEFAULT_EDITIMAGE_HEIGHT / image.oldWidth;
        } else if (image.oldWidth > AppConstants.DEFAULT_EDITIMAGE_HEIGHT && image.oldHeight > AppConstants.DEFAULT_EDITIMAGE_HEIGHT) {
            image.realWidth = AppConstants.DEFAULT_EDITIMAGE_HEIGHT;
            image.realHeight = AppConstants.DEFAULT_EDITIMAGE_HEIGHT;
        } else {
            image.realWidth = image.oldWidth;
            image.realHeight = image.oldHeight;
        }
        Log.i("real-", image.realWidth + "---h" + image.realHeight);
    }

    class PagerHolder {
        ImageView imageView;
        MyImageViewDrawableOverlay overlay;
        ViewGroup drawArea;
    }
}
