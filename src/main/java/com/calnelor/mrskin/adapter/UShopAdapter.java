/*
 * Shows a list of shop products for UShopActivity. Each row has the brand, name, U money value,
 * sale money and an image loaded by Glide. setData with a list replaces the data and triggers a
 * full redraw. Row and button taps call goWebActivity on the activity stored by the constructor.
 * The button shows the red image and opens the buy link only when the product's num is above zero.
 */
package com.calnelor.mrskin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.UShopActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.ShopListData;

import java.util.ArrayList;

public class UShopAdapter extends RecyclerView.Adapter<UShopAdapter.UShopHolder> {

	private ArrayList<ShopListData> shopListDatas;

	private int count = 10;

	/**
	 * Format template that is filled with getSale_money() for the money text.
	 */
	private String moneyTxt = "价值：%s元";

	public UShopAdapter(UShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public UShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the application context rather than the parent's, with attachToRoot false.
		View root = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.u_shop_item, parent, false);
		return new UShopHolder(root);
	}

	public void setData() {
		count += 10;
		this.notifyDataSetChanged();
	}

	public void setData(ArrayList<ShopListData> shopListDatas2) {
		shopListDatas = shopListDatas2;
		this.notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(UShopHolder holder, int position) {

		final ShopListData mData = shopListDatas.get(position);
		holder.product_name.setText(mData.getBrand());
		holder.product_txt.setText(mData.getName());
		// num is parsed once per bind and captured by the button listener below. A non-numeric
		// string throws NumberFormatException here.
		final int num = Integer.parseInt(mData.getNum());
		holder.product_num.setText(mData.getU_money());
		String money = String.format(moneyTxt, mData.getSale_money());
		holder.money.setText(money);
		// The button image and its click both follow num > 0, so a product with num 0 shows the
		// white button and ignores taps.
		if (num > 0) {
			holder.product_btn.setImageResource(R.drawable.product_red_btn);
		} else {
			holder.product_btn.setImageResource(R.drawable.product_white_btn);
		}
		Glide.with(MrSkinApplication.getApplication()).load(mData.getImage().getUrl()).into(holder.product_img);

		// Tapping anywhere on the row opens the product's goods URL, whatever num is.
		holder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.goWebActivity(mData.getGoods_url());
			}
		});

		holder.product_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (num > 0) {
					activity.goWebActivity(mData.getBuy());
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		// Zero rows until setData supplies a list.
		return shopListDatas == null ? 0 : shopListDatas.size();
	}

	public class UShopHolder extends RecyclerView.ViewHolder {
		private View view;
		private ImageView product_btn;
		private TextView product_name, product_txt, product_num, money;
		private ImageView product_img;

		public UShopHolder(View itemView) {
			super(itemView);
			view = itemView;
			product_btn = (ImageView) itemView.findViewById(R.id.product_btn);
			product_name = (TextView) itemView.findViewById(R.id.product_name);
			product_txt = (TextView) itemView.findViewById(R.id.product_txt);
			product_num = (TextView) itemView.findViewById(R.id.product_num);
			// The money text lives in the view with id textview1.
			money = (TextView) itemView.findViewById(R.id.textview1);
			product_img = (ImageView) itemView.findViewById(R.id.product_img);
		}
	}

	/**
	 * Set once in the constructor, and the target of every click listener in onBindViewHolder.
	 */
	UShopActivity activity;
}
