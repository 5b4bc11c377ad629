/*
 * Binds product cards into a RecyclerView, each showing a photo, an English brand name, a full
 * name and optionally a rating, and opening a web view for the product on tap. The layout is fixed
 * at construction from the list size. With two or more products each card is half the screen wide
 * and the rating is hidden. With one or none, a card fills the width and shows the rating.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.HomeProduct;

import java.util.ArrayList;
import java.util.List;

public class SelectProductAdapter extends RecyclerView.Adapter<SelectProductAdapter.SelectProductHolder>
{
	private List<HomeProduct> products = new ArrayList<HomeProduct>();
	private Context mContext;
	private int itemWidth;
	private boolean showRatingBar = false;
	public SelectProductAdapter(List<HomeProduct> list ,Context context)
	{
		products = list;
		mContext = context;
		// Decided once; products added to the list later keep the layout chosen here.
		if(products.size()>1)
		{
			itemWidth = MrSkinApplication.getApplication().getScreenWidth()/2;
			showRatingBar = false;
		}else
		{
			itemWidth = MrSkinApplication.getApplication().getScreenWidth();
			showRatingBar = true;
		}
	}
	@Override
	public SelectProductHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_product, parent, false);
		// The width is set on the card root, so a 1080-pixel screen gives 540-pixel cards when
		// there are several products.
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		return new SelectProductHolder(view);
	}

	@Override
	public void onBindViewHolder(SelectProductHolder holder, int position)
	{
		final HomeProduct product = products.get(position);
		Glide.with(mContext).load(product.Photo.url).into(holder.productPic);
		holder.brandName.setText(product.BrandNameEn);
		holder.productName.setText(product.FullName);
		// BrandReward is text; null or non-numeric text leaves the bar at 0, so "4.5" shows four
		// and a half stars and "n/a" shows none.
		float rating = 0f;
		if(product.BrandReward != null)
		{
			try
			{
				rating = Float.parseFloat(product.BrandReward);
			} catch (NumberFormatException e)
			{
				rating = 0f;
			}
		}
		holder.ratingBar.setRating(rating);
		// The label shows the raw text, not the parsed number.
		holder.barValue.setText(product.BrandReward + "");
		if(showRatingBar)
		{
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.barValue.setVisibility(View.VISIBLE);
		}else {
			holder.ratingBar.setVisibility(View.GONE);
			holder.barValue.setVisibility(View.GONE);
		}
		holder.contentView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext,YKWebViewActivity.class);
				// The web view receives the product URL plus a fixed "cosmetics" identification.
				intent.putExtra("productdetalis",product.url);
				intent.putExtra("identification","cosmetics");
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return products.size();
	}

	class SelectProductHolder extends RecyclerView.ViewHolder
	{

		ImageView productPic;
		TextView brandName;
		RatingBar ratingBar;
		TextView productName;
		TextView barValue;
		View contentView;
		public SelectProductHolder(View itemView)
		{
			super(itemView);
			contentView = itemView;
			productPic = (ImageView) itemView.findViewById(R.id.product_pic);
			brandName = (TextView) itemView.findViewById(R.id.product_brand);
			ratingBar = (RatingBar)itemView.findViewById(R.id.product_bar);
			productName = (TextView) itemView.findViewById(R.id.product_name);
			barValue = (TextView) itemView.findViewById(R.id.product_bar_value);
		}
	}
}
