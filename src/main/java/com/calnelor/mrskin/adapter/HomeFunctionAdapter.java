/*
 * Shows home-screen function tiles as a list of icons and sends a tap to the screen that matches
 * each tile's numeric type. getView binds a HomeFunction's picture into a recycled row and
 * attaches a click listener that captures that item and its position. Both binding and tapping
 * report a tracking event through the shared Tracer, but only for the first four positions. Types
 * 2, 4, 5, 6, 7 and 10 open one shared detail screen keyed by the type, and the other known types
 * open their own screens.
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
import com.calnelor.mrskin.activity.HomeFunctionActivity;
import com.calnelor.mrskin.activity.InformationActivity;
import com.calnelor.mrskin.activity.NewDaysignListActivity;
import com.calnelor.mrskin.activity.SliderMonthlyCollectionActivity;
import com.calnelor.mrskin.activity.UShopActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.model.data.HomeFunction;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.tracer.Tracer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFunctionAdapter extends BaseAdapter{
	
	private List<HomeFunction> mList;
	/**
	 * The context passed to this instance.
	 */
	private Context mContext;
	/**
	 * Reassigned on every getView call, so it only ever refers to the holder of the row bound most
	 * recently. It is not per-row state.
	 */
	private ExperienceHolder holder;
	Tracer tracer;
	/**
	 * A single map is reused for every trace call. initFunctionTracer clears it first, so each
	 * event carries only the "id" and "cp" entries.
	 */
	Map<String, String> tracermap = new HashMap<String, String>();
	
	public HomeFunctionAdapter(Context context, List<HomeFunction> list){
		mList = list;
		mContext = context;
		tracer = new Tracer(mContext);
	}

	@Override
	public int getCount() {		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A null convertView means a fresh row: inflate it, look up its views once and store them
		// as the tag. Recycled rows skip the lookups and read the holder back from the tag.
		if(convertView == null){
			holder = new ExperienceHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_tag_item, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.home_tag_dot);
			holder.textView = (TextView) convertView.findViewById(R.id.home_tag_name);
			// The font is applied only at inflation, because a recycled row keeps the typeface
			// already set on its TextView.
			FontFaceUtil.get(mContext).setFontFace(holder.textView);
			convertView.setTag(holder);
		}else{
			holder = (ExperienceHolder) convertView.getTag();
		}
		
		final HomeFunction function = mList.get(position);
		Glide.with(mContext).load(function.pic_url.url).into(holder.imageView);
		// Each bind sends a trace with cp "2". Scrolling that rebinds a recycled row at positions
		// 0–3 therefore traces again.
		initTracer(position, 2);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap at positions 0–3 sends a trace with cp "1", using the same id that bind
				// used for that position.
				initTracer(position, 1);
				// function.type must be a decimal string. A non-numeric value throws
				// NumberFormatException when the tile is tapped, and numbers outside 1–10 fall to
				// default and do nothing.
				switch (Integer.parseInt(function.type)) {
				case 1://每日一签
					Intent intent1 = new Intent(mContext, NewDaysignListActivity.class);
					mContext.startActivity(intent1);
					break;
				case 2://UP新品周发布
					toFunctionDetail(Integer.parseInt(function.type));				
					break;
				case 3://UP月封面提名
					Intent intent = new Intent(mContext, SliderMonthlyCollectionActivity.class);
					mContext.startActivity(intent);
					break;
				case 4://成分速查
					toFunctionDetail(Integer.parseInt(function.type));
					break;
				case 5://时间轴
					toFunctionDetail(Integer.parseInt(function.type));
					break;
				case 6://皮肤顾问（智能化流程）
					toFunctionDetail(Integer.parseInt(function.type));
					break;
				case 7://口碑
					toFunctionDetail(Integer.parseInt(function.type));
					break;
				case 8://U商城
					// Without a logged-in user, the shop screen is replaced by the login screen.
					// The break inside the if keeps the login launch from also running after the
					// shop opens.
					if(YKCurrentUserManager.getInstance().isLogin()){
						Intent shopIntent = new Intent(mContext, UShopActivity.class);
						mContext.startActivity(shopIntent);
						break;
					}
					Intent loginIntent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(loginIntent);
					break;
				case 9://行情
					Intent intent2 = new Intent(mContext, InformationActivity.class);
					mContext.startActivity(intent2);
					break;
				case 10://丝芙兰
					toFunctionDetail(Integer.parseInt(function.type));
					break;
				default:
					break;
				}
			}
		});

		return convertView;
	}
	public static class ExperienceHolder{
		ImageView imageView;
		TextView textView;
	}
	
	/*
	 * 首页功能块点击
	 */
	private void toFunctionDetail(int type){
		Intent intent = new Intent(mContext, HomeFunctionActivity.class);
		intent.putExtra("home_function_type", type);
		mContext.startActivity(intent);
	}
	
	/**
	 * Maps a row position to a tracking id for positions 0–3 only. For example, position 2 with
	 * type 1 sends id "3000108" and cp "1". Positions 4 and above are never traced.
	 */
	private void initTracer(int position, int type)
	{
		switch (position) {
		case 0:
			
			initFunctionTracer("3000106", "" + type);
			break;
		case 1:
			
			initFunctionTracer("3000107", "" + type);
			break;
		case 2:
			
			initFunctionTracer("3000108", "" + type);	
			break;
		case 3:
			
			initFunctionTracer("3000109", "" + type);	
			break;
			
		default:
			break;
		}
	}
	/**
	 * Builds the event from t_id and t_cp and hands the shared map to the tracer.
	 */
	private void initFunctionTracer(String t_id, String t_cp){
		tracermap.clear();
    	tracermap.put("id", t_id);
        tracermap.put("cp", t_cp);
        tracer.trace("", tracermap);
	}
	
}
