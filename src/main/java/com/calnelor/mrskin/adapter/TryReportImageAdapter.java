/*
 * Shows a report's images in a horizontal row of fixed-size squares. Tapping any image opens the
 * report's URL (the comment URL given on construction) in YKWebViewActivity under the
 * "experienceurl" key.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.SliderMonthlyImg;

import java.util.List;

/**
 * 一篇试用报告里的图片，横向排开；点图片和点报告一样打开报告的网页
 */
public class TryReportImageAdapter extends RecyclerView.Adapter<TryReportImageAdapter.ImageHolder> {

    private Context mContext;
    private List<SliderMonthlyImg> mImages;
    private String mCommentUrl;

    public TryReportImageAdapter(Context context, List<SliderMonthlyImg> images, String commentUrl) {
        mContext = context;
        mImages = images;
        mCommentUrl = commentUrl;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are built in code: 80dp squares with a 5dp gap on the right, cropped to fill.
        int size = MrSkinApplication.getApplication().dp2px(80);
        ImageView image = new ImageView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = MrSkinApplication.getApplication().dp2px(5);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The holder's itemView is the ImageView created in onCreateViewHolder, so the cast holds.
        Glide.with(mContext).load(mImages.get(position).getUrl()).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, YKWebViewActivity.class);
                // Every image opens the same report URL; the position is not used.
                intent.putExtra("experienceurl", mCommentUrl);
                intent.putExtra("identification", "index");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null image list shows no cells instead of failing.
        return mImages == null ? 0 : mImages.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
