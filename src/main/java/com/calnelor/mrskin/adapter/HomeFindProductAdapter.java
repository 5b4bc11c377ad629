/*
 * Binds a horizontal RecyclerView of ranked products with one extra "more" tile at the end.
 * Product tiles show a cover, a title and a rank badge for the first ten, and tapping one opens
 * its detail page in YKWebViewActivity. The "more" tile opens the URL stored by setURL, so setURL
 * has to be called before that tile is tapped. An empty product list shows nothing at all, not
 * even the "more" tile.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.HomeProduct;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFindProductAdapter extends RecyclerView.Adapter<HomeFindProductAdapter.SelectProductHolder> {

    /**
     * The constructor replaces this default with the caller's list. The adapter keeps a reference
     * to it and does not copy it.
     */
    private List<HomeProduct> products=new ArrayList<>();
    private Context mContext;
    private String findpath;

    /**
     * Logs the screen width from the application at debug level; nothing else here uses it.
     */
    public HomeFindProductAdapter(List<HomeProduct> list, Context context) {
        products=list;
        mContext=context;
        Log.d("AdWidth", "Screenwidth" + MrSkinApplication.getApplication().getScreenWidth());
    }

    @Override
    public SelectProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_find_product, parent, false);
        SelectProductHolder holder = new SelectProductHolder(view);
        return holder;
    }

    /**
     * Stores the URL that the "more" tile opens. Until it is called, that tile sends a null "url"
     * extra.
     */
    public void setURL(String findPath){
    findpath=findPath;
    }
    @Override
    public void onBindViewHolder(SelectProductHolder holder, int position) {
        // the extra last item opens the full list
        if(position==products.size()){
            // The "more" tile hides the product text block and shows only the more icon in the
            // picture slot.
            holder.productContent.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.icon_product_more).into(holder.productPic);
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    intent.putExtra("url", findpath);
                    intent.putExtra("identification", "index");
                    mContext.startActivity(intent);
                }
            });

        }else {
            // Positions below products.size() map straight to list items, so index and rank match.
            final HomeProduct procuct=products.get(position);
            Glide.with(mContext).load(procuct.getCover().url).into(holder.productPic);
            holder.productContent.setVisibility(View.VISIBLE);
            holder.brandName.setText(procuct.getTitle());
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    // Product tiles pass the description URL under "productdetalis" with
                    // "cosmetics" identification, unlike the "url" and "index" pair used by the
                    // "more" tile.
                    intent.putExtra("productdetalis", procuct.getDescription_url());
                    intent.putExtra("identification", "cosmetics");
                    mContext.startActivity(intent);
                }
            });
            // Only the first ten positions get a rank badge. After that the badge is hidden, and
            // because this holder is reused, the badge is set back to VISIBLE before each bind.
            setTopPic(holder.topPic,position);

        }

    }

    /**
     * Positions 0 to 9 map to the badge images top_1 to top_10.
     */
    private void setTopPic(ImageView img,int position) {
        img.setVisibility(View.VISIBLE);
        switch (position){
            case 0:
                img.setBackgroundResource(R.drawable.top_1);
                break;
            case 1:
                img.setBackgroundResource(R.drawable.top_2);
                break;
            case 2:
                img.setBackgroundResource(R.drawable.top_3);
                break;
            case 3:
                img.setBackgroundResource(R.drawable.top_4);
                break;
            case 4:
                img.setBackgroundResource(R.drawable.top_5);
                break;
            case 5:
                img.setBackgroundResource(R.drawable.top_6);
                break;
            case 6:
                img.setBackgroundResource(R.drawable.top_7);
                break;
            case 7:
                img.setBackgroundResource(R.drawable.top_8);
                break;
            case 8:
                img.setBackgroundResource(R.drawable.top_9);
                break;
            case 9:
                img.setBackgroundResource(R.drawable.top_10);
                break;
            default:
                // INVISIBLE rather than GONE keeps the badge's space, so tiles after the tenth
                // keep the same layout as ranked ones.
                img.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One tile more than there are products, for the trailing "more" tile. For example, 5
        // products give 6 items, and position 5 is the "more" tile.
        return products.size()==0?0:products.size()+1;
    }


    class SelectProductHolder extends RecyclerView.ViewHolder {

        ImageView productPic,topPic;
        LinearLayout productContent;
        TextView brandName;
        View contentView;

        /**
         * Looks up the tile's views once per holder and sets the title font.
         */
        public SelectProductHolder(View itemView) {
            super(itemView);
            productPic= (ImageView) itemView.findViewById(R.id.product_pic);
            topPic= (ImageView) itemView.findViewById(R.id.product_top);
            productContent= (LinearLayout) itemView.findViewById(R.id.product_content);
            brandName= (TextView) itemView.findViewById(R.id.product_brand);
            contentView=itemView;
            FontFaceUtil.get(mContext).setFontFace(brandName);
        }
    }
}
