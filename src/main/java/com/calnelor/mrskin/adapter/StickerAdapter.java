/*
 * Binds a list of Addon entries to item views that each show the addon's name and an image loaded
 * with Glide from the addon's id. Tapping the image passes that Addon back to the hosting
 * StickerFilterActivity through reSticker, so the Context given to the constructor must be that
 * activity.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.StickerFilterActivity;
import com.calnelor.mrskin.sticker.Addon;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.EffectHolder> {
    Context mContext;
    List<Addon> filterUris;

    public StickerAdapter(Context mContext, List<Addon> filterUris) {
        this.filterUris = filterUris;
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, final int position) {
        final Addon effect = filterUris.get(position);
        holder.tickerName.setText(effect.name);
        // getId() must parse as an int through Integer.valueOf, or binding throws
        // NumberFormatException; Glide then loads that number as the image source.
        Glide.with(mContext).load(Integer.valueOf(effect.getId())).into(holder.logo);

        holder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerFilterActivity) mContext).reSticker(filterUris.get(position));
            }
        });
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its layout params are set by hand below: width
        // wraps the content and height matches the parent.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_tool, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(layoutParams);
        EffectHolder holder = new EffectHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return filterUris.size();
    }

    class EffectHolder extends RecyclerView.ViewHolder {

        ImageView container, logo;
        TextView tickerName;

        EffectHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.effect_image);
            container = (ImageView) itemView.findViewById(R.id.effect_background);
            tickerName = (TextView) itemView.findViewById(R.id.effect_name);
            // The shared font face is applied once when the holder is built, not on every bind.
            FontFaceUtil.get(mContext).setFontFace(tickerName);
        }
    }
}
