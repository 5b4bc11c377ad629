/*
 * Shows a screen listing beauty tasks next to a range-selection calendar. onCreate builds a fixed
 * five-item task list, wires the views and adapter, then configures the calendar; the adapter
 * reads the shared mList field directly. Each row shows a task name and a count with a suffix
 * string, and tapping its add button changes that button's background and shows a toast. Lifecycle
 * hooks register the activity with YKActivityManager and report page timing and resume/pause to
 * the analytics and push libraries.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.BaseActivity;
import com.calnelor.mrskin.main.YKActivityManager;
import com.calnelor.mrskin.model.data.YKAddTask;
import com.calnelor.mrskin.view.calendar.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddBeautifulTaskActivity extends BaseActivity implements
		OnClickListener {

	private ListView mListView;
	private AddBeautifulAdapter mAddBeautifulAdapter;
	private Context mContext;
	private CalendarPickerView calendar;
	private TextView mAddTaskBack;
	private List<YKAddTask> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_beautiful_task);
		// Registered here and removed in onDestroy, so the manager holds the activity only while
		// it exists.
		YKActivityManager.getInstance().addActivity(this);
		// Must run before init, because the adapter created there reads mList for its count and
		// rows.
		initAddBeautiful();
		init();
		// Runs last since it needs the calendar view that init looks up.
		Calenfar();
	}

	// Selectable range is one month back to one month ahead; preselects
	// the span from two days ago to three days ahead.
	public void Calenfar() {
		final Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.MONTH, -1);
		final Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.MONTH, 1);

		final Calendar today = Calendar.getInstance();
		ArrayList<Date> dates = new ArrayList<Date>();
		today.add(Calendar.DAY_OF_MONTH, -2);
		dates.add(today.getTime());
		// The same Calendar already sits two days back, so adding five lands three days ahead of
		// now.
		today.add(Calendar.DAY_OF_MONTH, 5);
		dates.add(today.getTime());
		// Range mode with the two dates preselects the whole span between them.
		calendar.init(lastYear.getTime(), nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
	}

	public List<YKAddTask> initAddBeautiful() {
		mList = new ArrayList<YKAddTask>();
		YKAddTask mTask;
		// Builds five identical placeholder tasks; the new list replaces any earlier one and is
		// also returned.
		for (int i = 0; i < 5; i++) {
			mTask = new YKAddTask();
			mTask.setmName("美白补水");
			mTask.setmPerson(4000);
			mList.add(mTask);
		}
		return mList;
	}

	public void init() {
		mContext = this;
		mListView = (ListView) findViewById(R.id.add_beautiful_task_lv);
		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		mAddTaskBack = (TextView) findViewById(R.id.add_beautifultitle_back);
		mAddTaskBack.setOnClickListener(this);
		mAddBeautifulAdapter = new AddBeautifulAdapter();
		mListView.setAdapter(mAddBeautifulAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_beautifultitle_back:
			finish();
			break;
		default:
			break;
		}
	}

	public class AddBeautifulAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the activity's mList, so the list must exist before the ListView asks for a
			// count.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the id, so an item's id changes if the list is reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (mList != null) {
				final YKAddTask mTask = mList.get(position);
				// A recycled row carries its ViewHolder in the tag, so view lookups happen once
				// per inflated row.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.add_beautiful_task_lv_test, null);
					holder = new ViewHolder();
					holder.mTitle = (TextView) convertView
							.findViewById(R.id.beautiful_task_listing_title);
					holder.mSubtitle = (TextView) convertView
							.findViewById(R.id.beautiful_task_listing_subtitle);
					holder.mAddImageTask = (Button) convertView
							.findViewById(R.id.beautiful_task_listing_addimage);
					holder.mLayoutDetalis = (RelativeLayout) convertView
							.findViewById(R.id.beautiful_task_listing_layout);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.mTitle.setText(mTask.getmName());
				// Count and suffix are joined as text, e.g. 4000 followed by the add_task_c
				// string.
				holder.mSubtitle.setText(mTask.getmPerson() + getString(R.string.add_task_c));
				// A final copy lets the anonymous listener capture the holder bound in this call.
				final ViewHolder clickHolder = holder;
				// The listener is reset on every bind so a recycled row acts on its current
				// holder.
				holder.mAddImageTask.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						clickHolder.mAddImageTask
								.setBackgroundResource(R.drawable.common_toolbar_back);
						Toast.makeText(mContext, getString(R.string.beautiful_task_listing_addimage),Toast.LENGTH_SHORT).show();
					}
				});
				holder.mLayoutDetalis.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				view = convertView;
			}
			return view;
		}

	}

	class ViewHolder {
		private TextView mTitle;
		private TextView mSubtitle;
		private Button mAddImageTask;
		private RelativeLayout mLayoutDetalis;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so tracked page time covers only the visible period.
		MobclickAgent.onPageStart("AddBeautifulTask");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddBeautifulTask");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YKActivityManager.getInstance().removeActivity(this);
	}
}
