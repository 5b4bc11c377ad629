/*
 * Shows products as a ranked list, each with its cover image, title and a numbered badge for the
 * first ten, plus one trailing "more" cell after the last product. getItemCount adds that extra
 * slot, and onBindViewHolder tells it apart by checking whether the position equals the product
 * count. Tapping a product opens YKWebViewActivity with that product's description URL. Tapping
 * the trailing cell opens the same activity with the URL given to setURL, so setURL should be
 * called before that cell can be tapped.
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
import com.calnelor.mrskin.model.data.FindGoodsProduct;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class FindProductAdapter extends RecyclerView.Adapter<FindProductAdapter.SelectProductHolder> {

    /**
     * The empty initial list is replaced by the constructor argument, so the adapter reads the
     * caller's list object directly.
     */
    private List<FindGoodsProduct> products = new ArrayList<>();
    private Context mContext;
    /**
     * Stays null until setURL is called; in that case the "more" cell passes a null "url" extra.
     */
    private String findpath;

    public FindProductAdapter(List<FindGoodsProduct> list, Context context) {
        this.products = list;
        this.mContext = context;
        // Only logs the screen width; nothing in the adapter uses it for layout.
        Log.d("AdWidth", "Screenwidth" + MrSkinApplication.getApplication().getScreenWidth());
    }

    @Override
    public SelectProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the item's layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_product, parent, false);
        SelectProductHolder holder = new SelectProductHolder(view);
        return holder;
    }

    public void setURL(String url){
        this.findpath = url;
    }

    @Override
    public void onBindViewHolder(SelectProductHolder holder, final int position) {
        // Only the extra slot reaches this branch: with 3 products the count is 4, so positions 0
        // to 2 are products and position 3 is "more".
        if (position == products.size()) {
            //加载更多显示
            holder.productContent.setVisibility(View.GONE);
            // The "more" icon goes into the same image view that products use, with the title area
            // hidden.
            Glide.with(mContext).load(R.drawable.icon_product_more).into(holder.productPic);
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    // The two branches send different extras: "url" with identification "index"
                    // here, and "productdetalis" with "cosmetics" for a product.
                    intent.putExtra("url", findpath);
                    intent.putExtra("identification", "index");
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Final so the click listener below can capture the product bound at this position.
            final FindGoodsProduct procuct = products.get(position);
            Glide.with(mContext).load(procuct.getCover().getUrl()).into(holder.productPic);
            holder.productContent.setVisibility(View.VISIBLE);
            holder.brandName.setText(procuct.getTitle());
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YKWebViewActivity.class);
                    intent.putExtra("productdetalis", procuct.getDescription_url());
                    intent.putExtra("identification", "cosmetics");
                    mContext.startActivity(intent);
                }
            });
            // The badge depends on list position, not on any field of the product.
            setTopPic(holder.topPic, position);
        }
    }
    /**
     * Positions 0 to 9 map to top_1 to top_10 as backgrounds, so position 4 gets top_5. Any later
     * position makes the badge INVISIBLE, which keeps its space in the layout.
     */
    private void setTopPic(ImageView img, int position){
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
                img.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0, so no lone "more" cell appears. Otherwise there is one slot
        // beyond the products.
        return products.size() == 0 ? 0 : products.size() + 1;
    }

    /**
     * Non-static so the constructor can use the adapter's mContext to apply the font.
     */
    class SelectProductHolder extends RecyclerView.ViewHolder {
        ImageView productPic;
        ImageView topPic;
        LinearLayout productContent;
        TextView brandName;
        View contentView;

        public SelectProductHolder(View itemView) {
            super(itemView);
            productPic = (ImageView) itemView.findViewById(R.id.product_pic);
            topPic = (ImageView) itemView.findViewById(R.id.product_top);
            productContent = (LinearLayout) itemView.findViewById(R.id.product_content);
            brandName = (TextView) itemView.findViewById(R.id.product_brand);
            contentView = itemView;
            // Applies the app's font face once, when the holder is created, rather than on every
            // bind.
            FontFaceUtil.get(mContext).setFontFace(brandName);
        }
    }
}
