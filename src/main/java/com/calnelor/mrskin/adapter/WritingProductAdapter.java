/*
 * Lists the products linked to a WritingExperienceActivity draft, up to ten, followed by an add
 * tile while fewer than ten are linked. Product tiles show the cover, the title and a delete icon.
 * The icon asks for confirmation, then removes the product from the shared mProductlist and sets
 * WritingExperienceActivity.hasDraft. The add tile starts WriteSearchProductActivity for a result
 * with request code 3. mContext is cast to WritingExperienceActivity, so the adapter only works
 * inside one.
 */
package com.calnelor.mrskin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.WriteSearchProductActivity;
import com.calnelor.mrskin.activity.WritingExperienceActivity;
import com.calnelor.mrskin.model.data.YKProduct;

import java.util.ArrayList;

public class WritingProductAdapter extends RecyclerView.Adapter<WritingProductAdapter.ProductHolder> {
    private static final String TAG = WritingProductAdapter.class.getSimpleName().toString();
    private Context mContext;
    private ArrayList<YKProduct> mProductlist;
    private int windowWidth;

    public WritingProductAdapter(ArrayList<YKProduct> mImagelist, Context mContext) {
        this.mProductlist = mImagelist;
        this.mContext = mContext;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();

    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_ attributes on the item's root are not taken from
        // a parent.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.writing_product_item, null);
        return new ProductHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ProductHolder mHolder, final int position) {
        // The slot at index size is the add tile. Its image, title and delete views are hidden,
        // and rectangleImage acts as the button.
        if (position == mProductlist.size() && position != 10) {
            mHolder.deleteImage.setVisibility(View.GONE);
            mHolder.publishImg.setVisibility(View.GONE);
            mHolder.productTitle.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.add_product_icon).into(mHolder.rectangleImage);
            mHolder.rectangleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productButton();
                }
            });
        } else {
            // Visibility is reset in both branches, because a recycled holder may have shown the
            // other kind of tile.
            mHolder.deleteImage.setVisibility(View.VISIBLE);
            mHolder.publishImg.setVisibility(View.VISIBLE);
            mHolder.productTitle.setVisibility(View.VISIBLE);
            YKProduct product = mProductlist.get(position);
            Glide.with(mContext).load(product.getCover().getUrl()).into(mHolder.publishImg);
            Glide.with(mContext).load(R.drawable.product_rectangle).into(mHolder.rectangleImage);
            mHolder.productTitle.setText(product.getTitle());

            mHolder.deleteImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is captured at bind time. notifyDataSetChanged after a removal
                    // rebinds every tile, so the captured values match the list again.
                    removeProduct(position);

                }
            });
            // Clears any add-tile listener left over from recycling, so tapping a product's frame
            // does nothing.
            mHolder.rectangleImage.setOnClickListener(null);
        }
    }

    private void removeProduct(final int _position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("确认删除此商品吗?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removal edits the list shared with the activity, and hasDraft marks the draft as
                // changed.
                mProductlist.remove(_position);
                notifyDataSetChanged();
                WritingExperienceActivity.hasDraft = true;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        ImageView rectangleImage;
        ImageView publishImg;
        TextView productTitle;
        ImageView deleteImage;

        public ProductHolder(View itemView) {
            super(itemView);
            publishImg = (ImageView) itemView.findViewById(R.id.writing_product_image);
            productTitle = (TextView) itemView.findViewById(R.id.writing_product_title);
            rectangleImage = (ImageView) itemView.findViewById(R.id.writing_rectangle_image);
            deleteImage = (ImageView) itemView.findViewById(R.id.writing_product_delete);
        }
    }

    @Override
    public int getItemCount() {

        // Adds one slot for the add tile below ten products. For example, 4 products give 5 items,
        // and 10 give 10 with no add tile.
        return mProductlist.size() < 10 ? mProductlist.size() + 1 : 10;
    }

    private void productButton() {
        // Repeats the ten-product limit and shows a toast instead of opening the search.
        if (mProductlist.size() >= 10) {
            Toast.makeText(mContext, "最多可关联10款妆品~", Toast.LENGTH_SHORT).show();
        } else {
            ((WritingExperienceActivity) mContext).clearFocuse();
            // Focus is cleared in the activity before it is left. The search screen receives an
            // empty position extra, and its result comes back to the activity under request code
            // 3.
            Intent intent = new Intent(mContext, WriteSearchProductActivity.class);
            intent.putExtra("position", "");
            ((WritingExperienceActivity) mContext).startActivityForResult(intent, 3);
        }
    }


}
