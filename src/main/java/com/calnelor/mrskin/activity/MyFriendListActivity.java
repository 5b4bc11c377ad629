/*
 * Shows a user's follow and fan lists as two tabs, each holding a MyFriendListFragment. The intent
 * extra "type" picks the titles: 0 gives the own-account titles and any other value gives the TA
 * titles. "userid" and the type are passed to every fragment, and "tab" chooses the page that
 * opens first. The back button closes the screen.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.MyFriendListFragment;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFriendListActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> list;
    private int tabPosition;
    private String[] tabTitles ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend_list);
        init();
    }

    private void init() {
        // Defaults to 0 when the extra is missing, so the own-account titles are shown.
        int from=getIntent().getIntExtra("type",0);
        if(from==0){
            tabTitles = new String[]{"我的关注","我的粉丝"};
        }else {
            tabTitles = new String[]{"TA的关注","TA的粉丝"};
        }
        String userid=getIntent().getStringExtra("userid");
        tabPosition=getIntent().getIntExtra("tab",0);
        mTabLayout = (TabLayout) findViewById(R.id.my_friend_tabs);
        mViewPager = (ViewPager) findViewById(R.id.my_friend_viewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        list = new ArrayList<>();
        // Counting from 1 gives the fragments the numbers 1 and 2 while their pager positions are
        // 0 and 1; one fragment is made for each title.
        for (int i=1;i<=tabTitles.length;i++){
            list.add(new MyFriendListFragment(i,from,userid));
        }
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The "tab" extra has to be 0 or 1, since any other value has no tab and getTabAt returns
        // null.
        checkTab(tabPosition);
        findViewById(R.id.activity_friend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFriendListActivity.this.finish();
            }
        });
    }

    private void checkTab(int position) {
        mViewPager.setCurrentItem(position);
        mTabLayout.getTabAt(position).select();
        FontFaceUtil.get(this).setGroupTextFont(mTabLayout);
    }


    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the array chosen in init, so they match the "type" extra.
            return tabTitles[position];
        }
    }
}
