/*
 * Supplies pages for a focus-image carousel. Each item is either an ad, whose single prebuilt
 * banner view is reused, or an image loaded with Glide that opens its link in YKWebViewActivity
 * and logs the click. The page view itself is returned as the page key. The image list is copied
 * on construction, so the page count stays fixed for this adapter.
 */
package com.calnelor.mrskin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.model.data.YKFocusImage;
import com.calnelor.tracer.Tracer;
import com.quabevik.main.QuabevikBannerAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 焦点图轮播的页：广告位（type 1）显示广告，焦点图显示图片，点击打开它的网页
 */
public class AdsAdapter extends PagerAdapter {

    private ArrayList<YKFocusImage> mFocusImages;
    private Activity mActivity;
    private Tracer tracer;
    private Map<String, String> tracermap = new HashMap<String, String>();

    /**
     * 轮播显示建它时的那些页：页面刷新时会清空、重填传进来的列表，直到用新列表重建为止
     */
    public AdsAdapter(ArrayList<YKFocusImage> focusImages, Activity activity) {
        // Copied so that clearing or refilling the caller's list during a refresh cannot change
        // the count ViewPager expects.
        mFocusImages = new ArrayList<YKFocusImage>(focusImages);
        mActivity = activity;
        tracer = new Tracer(activity);
    }

    @Override
    public int getCount() {
        return mFocusImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final YKFocusImage focusImage = mFocusImages.get(position);
        View page;
        if (focusImage.getType() == 1) {
            // 广告只有一个 View，无限轮播时可能还挂在别的位置上
            page = focusImage.getBanner();
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
        } else {
            ImageView image = new ImageView(mActivity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mActivity).load(focusImage.getmImage().getmURL()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs before opening, using the page position and click type 1.
                    initTracer(position, 1);
                    Intent intent = new Intent(mActivity, YKWebViewActivity.class);
                    intent.putExtra("url", focusImage.getmUrl());
                    intent.putExtra("identification", "index");
                    mActivity.startActivity(intent);
                }
            });
            page = image;
        }
        container.addView(page);
        // The view is both added and returned as the key, which is what isViewFromObject compares.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 焦点图点击统计：第 1 到 5 张是 3000101 到 3000105，cp 1 点击
     */
    public void initTracer(int position, int type) {
        tracermap.clear();
        // The id is built by string joining. For example, position 0 gives "3000101" and position
        // 4 gives "3000105"; position 9 would give "30001010".
        tracermap.put("id", "300010" + (position + 1));
        tracermap.put("cp", "" + type);
        tracer.trace("", tracermap);
    }
}
