/*
 * Renders one of two ranked product lists, "all" (1) or "love" (2), in a RecyclerView. updateData
 * replaces the list for the given type and makes that type current. The other list is kept, so
 * switching back shows what was last stored for it. TYPE decides the item count and the view type
 * for every row. Both holders inflate one layout and toggle its parts: all-rows show a rating bar
 * and score, and love-rows show a used count. Tapping a row opens YKWebViewActivity with that
 * product's description URL.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.RanklistClassifyInfo;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * This is the current list type, 1 or 2. It is also returned as the view type of every row.
     */
    private int TYPE;
    //数据源
    private List<RanklistClassifyInfo.ListBean> mAllList=new ArrayList<>();
    private List<RanklistClassifyInfo.ListBean> mLoveList=new ArrayList<>();
    final int VIEW_TYPE_ALL=1;
    final int VIEW_TYPE_LOVE=2;
    public ClassifyAdapter(Context context){
        mContext=context;
        mLayoutInflater=LayoutInflater.from(context);
    }
    public void updateData(List<RanklistClassifyInfo.ListBean> mList,int TYPE) {
        // TYPE is set even when it is neither 1 nor 2. In that case no list is replaced and
        // getItemCount returns 0.
        this.TYPE =TYPE;
       if(TYPE==1){
           // The caller's list object itself is kept, not a copy.
           mAllList=mList;
       }else if(TYPE==2){
           mLoveList = mList;
       }
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share this layout. Each holder's constructor shows or hides the score
        // and focus sections.
        View view=mLayoutInflater.inflate(R.layout.fragment_classify_item, parent, false);
      if (viewType == VIEW_TYPE_ALL) {
            return new allViewHolder(view);
        } else{
          // Every view type other than 1 gets a loveViewHolder.
          return new loveViewHolder(view);
      }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof allViewHolder){
            allViewHolder holders = (allViewHolder) holder;
            holders.setData(position);
        } else if (holder instanceof loveViewHolder){
            loveViewHolder holders = (loveViewHolder) holder;
            holders.setData(position);
        }

    }
    @Override
    public int getItemViewType(int position) {
        // Every row returns the same type, so after a TYPE change, notifyDataSetChanged rebinds
        // all rows with the matching holder.
        return TYPE;
    }
    @Override
    public int getItemCount() {
         int count=0;
        // Only the current list is counted. For example, with TYPE 2 and ten love items, this
        // returns 10 no matter what the all-list holds.
        if(TYPE==1){
            count=(mAllList != null ? mAllList.size() : count);
        }else if(TYPE==2){
            count=(mLoveList != null ? mLoveList.size() : count);
        }
        return count;
    }
     //全部
    private class allViewHolder extends RecyclerView. ViewHolder{
        TextView mName,mBrandName,mPrice,mScoreNum;
        RatingBar mBar;
        ImageView mImageView,mTopImg;
        RelativeLayout mLayout;
        public allViewHolder(View itemView){
            super(itemView);
            mScoreNum=(TextView)itemView.findViewById(R.id.classify_score_num);
            mBar=(RatingBar)itemView.findViewById(R.id.classify_score_bar);
            mImageView=(ImageView)itemView.findViewById(R.id.right_grass_image);
            mTopImg=(ImageView)itemView.findViewById(R.id.right_grass_top);
            mName=(TextView)itemView.findViewById(R.id.right_grass_title);
            mBrandName=(TextView)itemView.findViewById(R.id.right_grass_description);
            mPrice=(TextView)itemView.findViewById(R.id.right_grass_price);
            mLayout=(RelativeLayout)itemView.findViewById(R.id.item_layout);
            // All-rows show the score section and hide the focus count. loveViewHolder does the
            // opposite.
            itemView.findViewById(R.id.classify_score_layout).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.classify_focus_num).setVisibility(View.GONE);
            FontFaceUtil.get(mContext).setFontFace(mScoreNum);
            FontFaceUtil.get(mContext).setFontFace(mName);
            FontFaceUtil.get(mContext).setFontFace(mBrandName);
            FontFaceUtil.get(mContext).setFontFace(mPrice);

        }
        public void setData(final int position){
           final RanklistClassifyInfo.ListBean mListBean = mAllList.get(position);
            // The title view gets the brand name, and the description view gets the product name.
            mName.setText(mListBean.getBrandName());
            // The average must parse as a float. For example, "4.5" sets the bar to 4.5 and the
            // text to "4.5". When it is null, the bar and the score text are not touched.
            if(mListBean.getAverage()!=null){
                float rating = Float.parseFloat(mListBean.getAverage());
                mBar.setRating(rating);
                mScoreNum.setText(""+mListBean.getAverage());
            }
            mBrandName.setText(mListBean.getName());
            String price;
            // The check short-circuits, so a null or empty price never reaches parseFloat. "0.00"
            // parses to 0 and shows the no-price label, while "128" shows "¥128".
            if (TextUtils.isEmpty(mListBean.getPrice())|| Float.parseFloat(mListBean.getPrice()) == 0) {
                price = "暂无报价";
            } else {
                price = "¥" + mListBean.getPrice();
            }
            mPrice.setText(price);
            Glide.with(MrSkinApplication.getApplication()).load(mListBean.getPhoto()).into(mImageView);
            //前3默认设置top对应图片。
            setTopIcon(position,mTopImg);
            // The listener is set again on each bind and captures this row's bean, so a recycled
            // holder opens the right product.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    String url = mListBean.getDescription_url();
                    // The URL is passed under the extra key "productdetalis", spelled exactly like
                    // this.
                    intent.putExtra("productdetalis", url);
                    mContext.startActivity(intent);
                }
            });
        }
    }
    //最爱
    private class loveViewHolder extends RecyclerView. ViewHolder{
        TextView mName,mBrandName,mPrice,mFocusNum;
        ImageView mImageView,mTopImg;
        RelativeLayout mLayout;
        public loveViewHolder(View itemView){
            super(itemView);
            mFocusNum=(TextView)itemView.findViewById(R.id.classify_focus_num);
            mImageView=(ImageView)itemView.findViewById(R.id.right_grass_image);
            mTopImg=(ImageView)itemView.findViewById(R.id.right_grass_top);
            mName=(TextView)itemView.findViewById(R.id.right_grass_title);
            mBrandName=(TextView)itemView.findViewById(R.id.right_grass_description);
            mPrice=(TextView)itemView.findViewById(R.id.right_grass_price);
            mLayout=(RelativeLayout)itemView.findViewById(R.id.item_layout);
            // This is the inverse of allViewHolder: the focus count is shown and the score section
            // is hidden.
            mFocusNum.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.classify_score_layout).setVisibility(View.GONE);
            FontFaceUtil.get(mContext).setFontFace(mFocusNum);
            FontFaceUtil.get(mContext).setFontFace(mName);
            FontFaceUtil.get(mContext).setFontFace(mBrandName);
            FontFaceUtil.get(mContext).setFontFace(mPrice);

        }
        public void setData(final int position){
            final RanklistClassifyInfo.ListBean mListBean = mLoveList.get(position);
            mName.setText(mListBean.getBrandName());
            // Shows the used count followed by a fixed suffix, in place of a rating.
            mFocusNum.setText(mListBean.getUsedNum()+" 人用过");
            mBrandName.setText(mListBean.getName());
            String price;
            // The same price rule as for all-rows: null, empty or zero shows the no-price label,
            // and anything else gets a "¥" prefix.
            if (TextUtils.isEmpty(mListBean.getPrice())|| Float.parseFloat(mListBean.getPrice()) == 0) {
                price = "暂无报价";
            } else {
                price = "¥" + mListBean.getPrice();
            }
            mPrice.setText(price);
            Glide.with(MrSkinApplication.getApplication()).load(mListBean.getPhoto()).into(mImageView);
            //前3默认设置top对应图片。
            setTopIcon(position,mTopImg);
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    String url = mListBean.getDescription_url();
                    intent.putExtra("productdetalis", url);
                    mContext.startActivity(intent);
                }
            });

        }
    }
    //设置top图片
    private void setTopIcon(int position,ImageView img){
        // Badges go on positions 0–2 only. Other positions are set to INVISIBLE, so recycled
        // holders drop any stale badge.
        switch (position){
            case 0://第一
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.drawable.top1);
                break;
            case 1://第二
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.drawable.top2);
                break;
            case 2://第三
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.drawable.top3);
                break;
            //不是1,2,3的不显示图片
            default:
                img.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
