/*
 * Shows home project icons as a list in which each row displays a cover image and title. Every tap
 * opens the monthly collection screen, with the row's position passed along as the channel id.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.SliderMonthlyCollectionActivity;
import com.calnelor.mrskin.model.data.HomeProjectIcon;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeProjectAdapter extends BaseAdapter{
	
	/**
	 * The constructor replaces this initial empty list with the caller's list, so the adapter
	 * reads that list directly.
	 */
	private List<HomeProjectIcon> projects = new ArrayList<HomeProjectIcon>();
	private Context mContext;
	private ProjectHolder holder;
	
	public HomeProjectAdapter(List<HomeProjectIcon> projects ,Context mContext){
		this.projects = projects;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return projects.size();
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// New rows are inflated and their views looked up once, and the holder is stored as the
		// tag. Recycled rows read the holder back from the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_project, null);
			holder = new ProjectHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_project_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_project_title);
			FontFaceUtil.get(mContext).setFontFace(holder.title);

			convertView.setTag(holder);
		}else{
			holder = (ProjectHolder) convertView.getTag();
		}
		
		final HomeProjectIcon projectIcon = projects.get(position);
		// Each bind loads the cover image and sets the title again, because a recycled row still
		// shows the previous item's content.
		Glide.with(mContext).load(projectIcon.cover.url).into(holder.icon);
		holder.title.setText(projectIcon.title);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SliderMonthlyCollectionActivity.class);
				// The row index, not a field of the HomeProjectIcon, is sent as "channel_id". For
				// example, tapping the third row passes 2.
				intent.putExtra("channel_id",position);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class ProjectHolder{
		ImageView icon;
		TextView title;
	}

}
