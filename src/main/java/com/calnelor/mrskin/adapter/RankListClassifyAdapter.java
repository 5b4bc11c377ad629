/*
 * Shows the category tiles of the ranking, each with an image and a title. setData pulls the
 * category list out of the ranking info and redraws, and the count is 0 until then. Tapping a tile
 * records a tracking event with code "3300003" and the item id, then opens ClassifyActivity with
 * the category id and title.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.ClassifyActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.RanklistInfo;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.List;

public class RankListClassifyAdapter extends RecyclerView.Adapter<RankListClassifyAdapter.HeadViewHoler>{

    private Context mContext;
    private List<RanklistInfo.FenleiBean> mList;

    public RankListClassifyAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(RanklistInfo mRanklistInfo) {
        // Keeps the returned list by reference. A null list leaves the count at 0.
        this.mList = mRanklistInfo.getFenlei();
        notifyDataSetChanged();
    }

    @Override
    public HeadViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The application context is used to inflate. The parent gives layout params but the row
        // is not attached here.
        View view = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.ranklist_header_classify_item, parent, false);
        HeadViewHoler holer = new HeadViewHoler(view);
        return holer;
    }

    @Override
    public void onBindViewHolder(HeadViewHoler holder, final int position) {
        // Id, image url and title are read once per bind and captured for the click listener.
        final String id = mList.get(position).getId();
        final String img_url = mList.get(position).getPic_url().getUrl();
        final String title = mList.get(position).getName();
        //添加点击事件
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking id is looked up in mList again when clicked. The intent extras use
                // the values captured at bind.
                AddUpUtil.getaddUpUtil().addUpData("3300003",mList.get(position).getId());
                Intent intent = new Intent(mContext, ClassifyActivity.class);
                intent.putExtra(ClassifyActivity.ID,id);
                intent.putExtra(ClassifyActivity.TITLE,title);
                mContext.startActivity(intent);
            }
        });

        //加载圖片(使用Glide)
        Glide.with(mContext).load(img_url).error(R.drawable.list_default_bg).into(holder.classify_image);
        holder.classify_title.setText(title);
        // The custom font is applied on every bind, because a recycled holder may have been
        // inflated for another row.
        FontFaceUtil.get(mContext).setFontFace(holder.classify_title);

    }

    @Override
    public int getItemCount() {
        // Covers the time before the first setData call.
        return mList!=null ? mList.size():0;
    }

    /**
     * Inner, not static, though it uses no adapter state. It only caches the row and its two
     * views.
     */
    public class HeadViewHoler extends RecyclerView.ViewHolder{

        private View view;
        private ImageView classify_image;
        private TextView classify_title;

        public HeadViewHoler(View itemView) {
            super(itemView);
            this.view = itemView;
            classify_image = (ImageView) view.findViewById(R.id.classify_image);
            classify_title = (TextView) view.findViewById(R.id.classify_title);
        }
    }
}
