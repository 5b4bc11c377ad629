/*
 * Shows the user's cosmetic bag as two swipeable tabs, each a MyCosmeticBagFragment built with
 * index 0 or 1 and titled from tabTitles by position. onCreate binds the views and then runs init,
 * which fills the pager, links the tab bar and opens the first tab. The back button closes the
 * screen, and the add button opens SearchLayoutActivity with HIDE_ALL_TAB set to true.
 */
package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.MyCosmeticBagFragment;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCosmeticBagActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> list;
    /**
     * Titles in page order; index 0 labels fragment 0 and index 1 labels fragment 1.
     */
    private String[] tabTitles = {"我长草的", "我用过的"};
    @BindView(R.id.add_product_btn)
    ImageView addProductBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend_list);
        // Binding has to run before init because init uses addProductBtn.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mTabLayout = (TabLayout) findViewById(R.id.my_friend_tabs);
        mViewPager = (ViewPager) findViewById(R.id.my_friend_viewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        list = new ArrayList<>();
        list.add(new MyCosmeticBagFragment(0));
        list.add(new MyCosmeticBagFragment(1));
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
        checkTab(0);
        findViewById(R.id.activity_friend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCosmeticBagActivity.this.finish();
            }
        });
        addProductBtn.setVisibility(View.VISIBLE);
        addProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyCosmeticBagActivity.this,SearchLayoutActivity.class);
                intent.putExtra(SearchLayoutActivity.HIDE_ALL_TAB,true);
                startActivity(intent);
            }
        });
    }

    /**
     * Selects the page and its tab, then applies the font to the whole tab bar; position must be
     * an existing tab, or getTabAt returns null.
     */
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
            // Fragments are created once in init and returned by position, not created on demand.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
