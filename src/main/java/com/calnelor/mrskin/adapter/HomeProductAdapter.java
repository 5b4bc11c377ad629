/*
 * Shows a collapsible list of home products in which only the first product appears until the user
 * expands it. The constructor splits the incoming list into a one-item visible list and a backing
 * rest list. The open button on the first row appends the rest, and the close button on the last
 * row removes it again. Each row shows photo, names and a numeric rating, and a tap opens the
 * product's web page when the network and page lookup allow.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.model.data.HomeProduct;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.YKSharelUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeProductAdapter extends BaseAdapter{
	
	private List<HomeProduct> products = new ArrayList<HomeProduct>();
	/**
	 * Holds products 2..n, hidden until the open button is pressed. subList returns a view backed
	 * by the caller's list, so later changes to that list show up here.
	 */
	private List<HomeProduct> restProducts;
	private ProductHolder holder;
	private Context mContext;
	
	/**
	 * The list must hold at least one element, or get(0) throws. With exactly one product the
	 * expand flag is not set, so no open button appears.
	 */
	public HomeProductAdapter(List<HomeProduct> products,Context mContext){
		if (products.get(0)!=null && products.size()>1) {
			// The first product's isExpend flag stands for "collapsed with more to show" and
			// controls whether its row offers the open button.
			products.get(0).isExpend = true;
		}
		this.products.add(products.get(0));
		this.restProducts = products.subList(1, products.size());
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_product_item_layout, null);
			holder = new ProductHolder();
			holder.productImg = (ImageView) convertView.findViewById(R.id.home_product_img);
			holder.productTitle = (TextView) convertView.findViewById(R.id.home_product_title);
			holder.productSubTitle = (TextView) convertView.findViewById(R.id.home_product_subtitle);
			holder.productBar = (RatingBar) convertView.findViewById(R.id.home_product_bar);
			holder.barValue = (TextView) convertView.findViewById(R.id.home_product_bar_value);
			holder.openRest = (ImageView) convertView.findViewById(R.id.home_product_open);
			holder.closeRset = (ImageView) convertView.findViewById(R.id.home_product_close);
			FontFaceUtil.get(mContext).setFontFace(holder.productTitle);
			FontFaceUtil.get(mContext).setFontFace(holder.productSubTitle);
			FontFaceUtil.get(mContext).setFontFace(holder.barValue);

			convertView.setTag(holder);
		}else{
			holder = (ProductHolder) convertView.getTag();
		}
		
		final HomeProduct product = products.get(position);
		
		Glide.with(mContext).load(product.Photo.url).into(holder.productImg);
		holder.productTitle.setText(product.BrandNameEn);
		holder.productSubTitle.setText(product.FullName);
		// BrandReward must parse as a float, for example "4.5" gives 4.5 stars. A non-numeric
		// value throws NumberFormatException during binding.
		holder.productBar.setRating(Float.parseFloat(product.BrandReward));
		
		// The rating text is drawn with two pixel sizes. For "4.5", '4' (chars 0–1) uses 45px, '.'
		// keeps the view's size and '5' (chars 2–3) uses 35px. The string needs at least three
		// characters for these spans.
		Spannable WordtoSpan = new SpannableString(product.BrandReward);        
		WordtoSpan.setSpan(new AbsoluteSizeSpan(45), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);        
		WordtoSpan.setSpan(new AbsoluteSizeSpan(35), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
		holder.barValue.setText(WordtoSpan);	
		
		// Only the first row carries isExpend. Every other row, and the first row once expanded,
		// hides the open button so a recycled row does not keep it.
		if (product.isExpend) {
			holder.openRest.setVisibility(View.VISIBLE);
			holder.openRest.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Clearing the flag before notifyDataSetChanged hides the open button on
					// rebind, and appending restProducts makes all products visible.
					products.get(0).isExpend = false;
					products.addAll(restProducts);
					HomeProductAdapter.this.notifyDataSetChanged();
				}
			});
		}else {
			holder.openRest.setVisibility(View.GONE);
		}
		
		// The close button appears only on the last row while more than one row is shown. With a
		// single product, position 0 is also the last row, but it gets no close button.
		if (position == products.size()-1 && position != 0) {
			holder.closeRset.setVisibility(View.VISIBLE);
			holder.closeRset.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Collapsing sets the flag back and removes the rest items, which returns the
					// list to its first product with the open button.
					products.get(0).isExpend = true;
					products.removeAll(restProducts);
					HomeProductAdapter.this.notifyDataSetChanged();
				}
			});
		}else {
			holder.closeRset.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String webPager = null;
				// The page lookup runs only for a product with a URL. The detail screen opens only
				// when that lookup returns non-null and the network is available, and otherwise
				// the tap does nothing.
				if(product.url!=null){
					webPager =YKSharelUtil.tryToGetWebPagemUrl(mContext, product.url);
				}
				Intent shareTop = new Intent(mContext, YKWebViewActivity.class);
				if(AppUtil.isNetworkAvailable(mContext) && webPager !=null){

					String url = product.url;
					// The detail screen receives the "url" query parameter taken from product.url,
					// not the full URL, plus a fixed "cosmetics" identification.
					shareTop.putExtra("productdetalis", Uri.parse(url).getQueryParameter("url"));
					shareTop.putExtra("identification", "cosmetics");
					mContext.startActivity(shareTop);
				}
			}
		});
		
		return convertView;
	}
	class ProductHolder{
		ImageView productImg;
		TextView productTitle;
		TextView productSubTitle;
		RatingBar productBar;
		TextView barValue;
		ImageView openRest;
		ImageView closeRset;
	}

}
