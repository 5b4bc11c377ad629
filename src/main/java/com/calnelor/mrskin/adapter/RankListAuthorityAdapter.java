/*
 * Shows the image tiles of the ranking's authority list. setData pulls that list out of the
 * ranking info and redraws, and the count is 0 until it is called. Tapping a tile records a
 * tracking event with code "3300002" and the item id, then opens AuthorityActivity with the item's
 * type and id.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.AuthorityActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.RanklistInfo;
import com.calnelor.mrskin.util.AddUpUtil;

import java.util.List;

public class RankListAuthorityAdapter extends RecyclerView.Adapter<RankListAuthorityAdapter.HeadViewHoler>{

    private Context mContext;
    private List<RanklistInfo.QuanweiBean> mList;

    public RankListAuthorityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(RanklistInfo mRanklistInfo) {
        // The returned list is kept by reference. If it is null, the count stays 0.
        this.mList = mRanklistInfo.getQuanwei();
        notifyDataSetChanged();
    }

    @Override
    public HeadViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context. The parent supplies the layout params only.
        View view = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.ranklist_header_authority_item, parent, false);
        HeadViewHoler holer = new HeadViewHoler(view);
        return holer;
    }

    @Override
    public void onBindViewHolder(HeadViewHoler holder, final int position) {
        // Type, id and image url are read at bind time and captured for the listener.
        final String type = mList.get(position).getIndex_type();
        final String id = mList.get(position).getId();
        final String img_url = mList.get(position).getPic_url().getUrl();
        //添加点击事件
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking id is read from mList when the tile is clicked. The extras use the
                // id captured at bind.
                AddUpUtil.getaddUpUtil().addUpData("3300002",mList.get(position).getId());
                Intent intent = new Intent(mContext, AuthorityActivity.class);
                intent.putExtra(AuthorityActivity.TYPE,type);
                intent.putExtra(AuthorityActivity.ID,id);
                mContext.startActivity(intent);
            }
        });

        //加载圖片(使用Glide)
        Glide.with(mContext).load(img_url).error(R.drawable.list_default_bg).into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        // Guards the time before setData has run.
        return mList!=null ? mList.size():0;
    }

    public class HeadViewHoler extends RecyclerView.ViewHolder{

        private View view;
        private ImageView mImageView;

        public HeadViewHoler(View itemView) {
            super(itemView);
            this.view = itemView;
            mImageView = (ImageView) view.findViewById(R.id.ranklist_image);
        }
    }
}
