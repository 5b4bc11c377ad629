package com.calnelor.mrskin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.InteractiveMessageFragment;
import com.calnelor.mrskin.fragment.SystemMessageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Message centre with system and interactive tabs; a dot marks a tab with unread items and clears
 * when that tab is selected.
 */
public class MessagesActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
	ContentFragmentPagerAdapter adapter;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private String tabTitles[];
	private List<Fragment> list;
	private static final int REQUEST_CODE=1;
	private int tabPosition;
	private static final int REQUSET_BAT = 2;
	private int systemCount;
	private int messageCount;
	LayoutInflater inflater;
	private HashMap<Integer, Integer> newPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_layout);
		init();
	}

	/**
	 * Empty override, so no state is saved; the fragments are rebuilt fresh in init.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


	private void init() {
		tabTitles = new String[]{"系统消息", "互动通知"};
		String userId = getIntent().getStringExtra("userid");
		tabPosition = getIntent().getIntExtra("tab", 0);//传过来需定位到的tab
		systemCount = getIntent().getIntExtra("systemcount", 0);//传过来系统消息未读条数
		messageCount = getIntent().getIntExtra("messagecount", 0);//传过来互动通知条数
		if (null == newPoint) {
			newPoint = new HashMap<>();
		}
		// Only the interactive tab (index 1) gets an unread dot; systemCount is read but never
		// marked.
		if (messageCount > 0) {
			newPoint.put(1, messageCount);
		}
		mTabLayout = (TabLayout) findViewById(R.id.my_tabs);
		mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		list = new ArrayList<>();

		list.add(new SystemMessageFragment());
		list.add(new InteractiveMessageFragment());

		adapter = new ContentFragmentPagerAdapter(
				getSupportFragmentManager(), list);
		mViewPager.setAdapter(adapter);
		mTabLayout.setupWithViewPager(mViewPager);
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int position = tab.getPosition();
				if (newPoint.containsKey(position)) {
					newPoint.remove(position);
					initTabPoint();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});// 自定义tabView
		// Custom tab views must be set before checkTab and before any initTabPoint call, which
		// assumes getCustomView is not null.
		initTabView();
		checkTab(tabPosition);
		findViewById(R.id.settingadvice_back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initTabView() {
		for (int i = 0; i < mTabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = mTabLayout.getTabAt(i);
			View view = adapter.getTabView(i, tabTitles);
			tab.setCustomView(view);
		}
	}

	//刷新未读消息
	private void initTabPoint() {
		for (int i = 0; i < mTabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = mTabLayout.getTabAt(i);
			View view = tab.getCustomView();
			if (newPoint.containsKey(i) && newPoint.get(i) > 0) {
				view.findViewById(R.id.new_icon).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.new_icon).setVisibility(View.GONE);
			}
		}
	}

	private void checkTab(int position) {
		// A position outside 0..1 from the "tab" extra makes getTabAt return null and select
		// throws.
		mViewPager.setCurrentItem(position);
		mTabLayout.getTabAt(position).select();
	}

	class ContentFragmentPagerAdapter extends FragmentPagerAdapter {

		public ContentFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		private List<Fragment> list;

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * 创建FragmentPagerAdapter对象
		 */
		public ContentFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		/**
		 * 返回相应页的标题
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}


		public View getTabView(int position, String[] titleList) {
			if (inflater == null)
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.message_tablayout_custlayout, null);
			TextView textView = (TextView) view.findViewById(R.id.title);
			textView.setText(titleList[position]);

			if (newPoint.containsKey(position) && newPoint.get(position) > 0) {
				view.findViewById(R.id.new_icon).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.new_icon).setVisibility(View.GONE);
			}
			// The custom view ignores the tab's default styling, so the tab text colours are
			// copied onto it.
			textView.setTextColor(mTabLayout.getTabTextColors());
			return view;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 7 from a child screen is passed up to this screen's caller and closes it.
		if (resultCode == 7) {
			setResult(7);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
