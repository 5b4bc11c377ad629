/*
 * Drives a row of title tabs for the monthly collection screen, taking the titles from the
 * activity's static titles array. One index, mSeleted, is highlighted with the configured text
 * color; the others get the normal background and white text. Tapping a tab resets the activity's
 * parameters and asks it to load data for the stored tid and that position. It then moves the
 * selection and rebinds every tab.
 */
package com.calnelor.mrskin.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.SliderMonthlyCollectionActivity;
import com.calnelor.mrskin.model.data.HomeProject;
import com.calnelor.mrskin.model.data.HomeProjectIcon;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.List;

public class SliderMothlyTopAdapter extends RecyclerView.Adapter<SliderMothlyTopAdapter.ViewHolder> {

	private SliderMonthlyCollectionActivity mContext;
	/**
	 * Starts at 0, so the first tab is highlighted until setSeleted or a tap changes it.
	 */
	private int mSeleted;
	private List<HomeProjectIcon> cover_icon;
	private HomeProject projects;
	/**
	 * Passed to requestData on each tap; stays 0 until setTid is called.
	 */
	private int mTid;
	private String mTextColor;

	public SliderMothlyTopAdapter(SliderMonthlyCollectionActivity mContext, HomeProject projects, String mTextColor) {
		this.mContext = mContext;
		this.projects = projects;
		cover_icon = this.projects.cover_icon;
		this.mTextColor = mTextColor;
	}

	public void setSeleted(int selete) {
		this.mSeleted = selete;
	}

	public void setTid(int tid) {
		this.mTid = tid;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.slider_mothly_collection_gridview_item, null);
		return new ViewHolder(view);
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTitle;

		public ViewHolder(View itemView) {
			super(itemView);
			mTitle = (TextView) itemView.findViewById(R.id.textView_title);
			FontFaceUtil.get(mContext).setFontFace(mTitle);
		}
	}

	@Override
	public void onBindViewHolder(SliderMothlyTopAdapter.ViewHolder holder, final int position) {
		holder.mTitle.setText(SliderMonthlyCollectionActivity.titles[position]);
		setState(holder.mTitle, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return SliderMonthlyCollectionActivity.titles.length;
	}


	/**
	 * Null or unparseable color text returns 0, which Android draws as fully transparent.
	 */
	public int getColor(String value) {
		int color = 0;
		try {
			color = Color.parseColor(value);
		} catch (Exception e) {
		}
		return color;

	}
	private void setState(final TextView v, final int position) {
		if (position == mSeleted) {
			// selecte
			v.setBackgroundResource(R.drawable.oval_white_selected);
			v.setTextColor((getColor(mTextColor)));
		} else {
			// normal
			v.setBackgroundResource(R.drawable.oval_white_normal);
			v.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		// A tap highlights this tab at once, calls initParameters and then requestData with mTid
		// and this position, and only then moves the selection. notifyDataSetChanged rebinds all
		// tabs so the previously selected one returns to normal.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 1. 设置高亮背景
				v.setBackgroundResource(R.drawable.oval_white_selected);
				// 2. 重新初始化变量参数
				mContext.initParameters();
				// 3. 请求数据
				mContext.requestData(mTid, position);
				// 4. 改变当前选中的索引和颜色
				setSeleted(position);
				// 5. 数据有变化更新
				SliderMothlyTopAdapter.this.notifyDataSetChanged();

			}
		});

	}
}
