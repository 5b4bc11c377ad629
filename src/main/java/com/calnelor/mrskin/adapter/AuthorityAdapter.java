/*
 * Renders a ranked list from a RanklistAuthorityInfo in a RecyclerView. updateData stores a type
 * code and the item list, loads the header picture into an ImageView the caller supplies, and
 * refreshes the rows. Every row gets the same view type, parsed from that code: 1 for brand, 2 for
 * product, 3 for good. Each of the three holder kinds shows the name with whitespace removed, the
 * counter with a suffix, and a photo. The first three positions also get a rank badge. Until
 * updateData runs, the adapter reports zero items.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.RanklistAuthorityInfo;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.List;

public class AuthorityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * This is kept as a string and parsed to an int on each getItemViewType call, and it applies
     * to every row alike.
     */
    private String TYPE;
    //数据源
    private List<RanklistAuthorityInfo.ListBean> mList;
    /**
     * These values must match the numbers that TYPE parses to, or onCreateViewHolder falls back to
     * the brand layout.
     */
    final int VIEW_TYPE_BRAND=1;
    final int VIEW_TYPE_PRODUCT=2;
    final int VIEW_TYPE_GOOD=3;
    private int windowWidth;
    /**
     * This suffix is appended to each row's counter.
     */
    private String Normal=" 人关注";
    public AuthorityAdapter(Context context){
        mContext=context;
        mLayoutInflater=LayoutInflater.from(context);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The screen width in pixels sets the size of the header image in updateData.
        windowWidth = wm.getDefaultDisplay().getWidth();
    }
    public void updateData(RanklistAuthorityInfo mAuthorityInfo,String TYPE,ImageView mImageView) {
        this.TYPE = TYPE;
        mList=mAuthorityInfo.getList();
        // The header is sized to the full width, with a height of width × 170 / 375 in integer
        // math. For example, 1080 gives 183600 / 375 = 489. Multiplying before dividing keeps the
        // fraction from being lost early.
        Glide.with(mContext).load(mAuthorityInfo.getPic_url().getUrl()).override(windowWidth,windowWidth* 170 / 375).into(mImageView);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // GOOD and PRODUCT inflate the same layout and differ only in holder class.
        if (viewType == VIEW_TYPE_BRAND) {
            return new brandViewHolder(mLayoutInflater.inflate(R.layout.activity_authority_brand, parent, false));
        } else if (viewType == VIEW_TYPE_GOOD) {
            return new goodViewHolder(mLayoutInflater.inflate(R.layout.activity_authority_good, parent, false));
        }else if(viewType ==VIEW_TYPE_PRODUCT){
            return new productViewHolder(mLayoutInflater.inflate(R.layout.activity_authority_good, parent, false));
        }
        // Any other view type, such as 4 or 0, gets the brand layout and holder.
        return new brandViewHolder(mLayoutInflater.inflate(R.layout.activity_authority_brand,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          // The holder's class, set in onCreateViewHolder, decides which setData runs.
          if (holder instanceof brandViewHolder){
             brandViewHolder holders = (brandViewHolder) holder;
              holders.setData(position);
        } else if (holder instanceof goodViewHolder){
            goodViewHolder holders = (goodViewHolder) holder;
            holders.setData(position);
        }else if(holder instanceof productViewHolder){
            productViewHolder holders = (productViewHolder) holder;
            holders.setData(position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The default is 1 (brand). If TYPE is null or not a number, parseInt throws
        // NumberFormatException, which is logged, and 1 is used. For example, "3" gives good rows
        // and "x" gives brand rows.
        int TypeNumber=1;
        try {
             TypeNumber=Integer.parseInt(TYPE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return TypeNumber;
    }

    @Override
    public int getItemCount() {
        // This is 0 until updateData has set mList.
        return (mList!= null ? mList.size() : 0);
    }
       //品牌类
      private class brandViewHolder extends RecyclerView. ViewHolder{
       TextView mTitle,mCount;
       ImageView mImageView,mTopImg;
       RelativeLayout mLayout;
         public brandViewHolder(View itemView){
              super(itemView);
              mTitle=(TextView)itemView.findViewById(R.id.activity_authority_item_title);
              mCount=(TextView)itemView.findViewById(R.id.activity_authority_item_num);
              mTopImg=(ImageView)itemView.findViewById(R.id.activity_authority_item_top);
              mImageView=(ImageView)itemView.findViewById(R.id.activity_authority_item_img);
              mLayout=(RelativeLayout)itemView.findViewById(R.id.item_layout);
              // Fonts are set once when the holder is created, not on each bind.
              FontFaceUtil.get(mContext).setFontFace(mTitle);
              FontFaceUtil.get(mContext).setFontFace(mCount);

         }
        public void setData(final int position){
            final RanklistAuthorityInfo.ListBean mListBean = mList.get(position);
            // The pattern \s* strips all whitespace, including inside the name, so "A B " becomes
            // "AB".
            mTitle.setText(mListBean.getName().replaceAll("\\s*",""));
            mCount.setText(mListBean.getCounter()+Normal);
            Glide.with(MrSkinApplication.getApplication()).load(mListBean.getPhoto()).into(mImageView);
            //前3默认设置top对应图片。
            setTopIcon(position,mTopImg);

        }
      }
    /**
     * This holder uses the same view ids and fills them the same way as productViewHolder.
     */
    private class goodViewHolder extends RecyclerView. ViewHolder{
        TextView  mTitle,mFocusNum;
        ImageView mImageView,mTopImg;
        RelativeLayout mLayout;
        public goodViewHolder(View itemView){
            super(itemView);
            mImageView=(ImageView)itemView.findViewById(R.id.right_grass_image);
            mTopImg=(ImageView)itemView.findViewById(R.id.right_grass_top);
            mTitle=(TextView)itemView.findViewById(R.id.right_grass_title);
            mFocusNum=(TextView)itemView.findViewById(R.id.authority_focus_num);
            mLayout=(RelativeLayout)itemView.findViewById(R.id.item_layout);
            FontFaceUtil.get(mContext).setFontFace(mTitle);
            FontFaceUtil.get(mContext).setFontFace(mFocusNum);

        }
        public void setData(final int position){
            final RanklistAuthorityInfo.ListBean mListBean = mList.get(position);
            mTitle.setText(mListBean.getName().replaceAll("\\s*",""));
            mFocusNum.setText(mListBean.getCounter()+Normal);
            Glide.with(MrSkinApplication.getApplication()).load(mListBean.getPhoto()).into(mImageView);
          //前3默认设置top对应图片。
            setTopIcon(position,mTopImg);

        }
    }
     //单品类
    private class productViewHolder extends RecyclerView. ViewHolder{
        TextView  mTitle,mFocusNum;
        ImageView mImageView,mTopImg;
        RelativeLayout mLayout;
        public productViewHolder(View itemView){
            super(itemView);
            mImageView=(ImageView)itemView.findViewById(R.id.right_grass_image);
            mTopImg=(ImageView)itemView.findViewById(R.id.right_grass_top);
            mTitle=(TextView)itemView.findViewById(R.id.right_grass_title);
            mFocusNum=(TextView)itemView.findViewById(R.id.authority_focus_num);
            mLayout=(RelativeLayout)itemView.findViewById(R.id.item_layout);
            FontFaceUtil.get(mContext).setFontFace(mTitle);
            FontFaceUtil.get(mContext).setFontFace(mFocusNum);

        }
        /**
         * Binding is the same as in goodViewHolder: name without whitespace, counter with suffix,
         * photo, and badge.
         */
        public void setData(final int position){
            final RanklistAuthorityInfo.ListBean mListBean = mList.get(position);
            mTitle.setText(mListBean.getName().replaceAll("\\s*",""));
            mFocusNum.setText(mListBean.getCounter()+Normal);
            Glide.with(MrSkinApplication.getApplication()).load(mListBean.getPhoto()).into(mImageView);
            //前3默认设置top对应图片。
            setTopIcon(position,mTopImg);

        }
    }
   //设置top图片
    private void setTopIcon(int position,ImageView img){
        // Positions 0–2 get the badges top1–top3. Every other position hides the badge explicitly,
        // because a recycled holder could otherwise keep a badge from an earlier top-three row.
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
