/*
 * Shows one category as two tabbed pages. It reads the category id and the title from the
 * launching Intent and sets the styled title, then builds two ClassifyFragment pages, of types 1
 * and 2, for the same id. The inner adapter serves those pages from the shared list and their
 * labels from tabTitles, and checkTab opens the first tab.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.ClassifyFragment;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
    /**
     * Intent extra keys a caller must use for the category id and the title; init reads both with
     * getStringExtra.
     */
    public static String ID = "ID";
    public static String TITLE = "TITLE";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String id;
    private List<Fragment> list;
    /**
     * Tab labels indexed by page position; must stay the same length as list, since getPageTitle
     * and getItem use the same index.
     */
    private String[] tabTitles = {"综合评分", "爱用排行"};
    private TextView mTitleText;
    private String getTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        init();
    }

    private void init() {
        id = getIntent().getStringExtra(ID);
        getTitle = getIntent().getStringExtra(TITLE);
        mTitleText = (TextView) findViewById(R.id.title);
        mTitleText.setText(getTitle);
        FontFaceUtil.get(this).setFontFace(mTitleText);

        mTabLayout = (TabLayout) findViewById(R.id.my_friend_tabs);
        mViewPager = (ViewPager) findViewById(R.id.my_friend_viewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        list = new ArrayList<>();
        // Both pages get the same category id; only the first argument, 1 or 2, differs.
        list.add(new ClassifyFragment(1, id));
        list.add(new ClassifyFragment(2, id));
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Tabs are created here from the adapter's getCount and getPageTitle, so checkTab must run
        // after this line or getTabAt would find no tab.
        mTabLayout.setupWithViewPager(mViewPager);
        checkTab(0);
        findViewById(R.id.activity_friend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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
            return tabTitles[position];
        }
    }

    private void checkTab(int position) {
        mViewPager.setCurrentItem(position);
        mTabLayout.getTabAt(position).select();
        // The font is applied to the whole tab group after setup, so it reaches the text views of
        // the tabs just created.
        FontFaceUtil.get(this).setGroupTextFont(mTabLayout);
    }
}
