package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.fragment.FoundFragment;
import com.calnelor.mrskin.fragment.VideoFragment;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab screen: video first, then information, in that fixed order.
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView addExperience;
    private ImageView back;
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mViewList = new ArrayList<>();
    private int currentPosition = 0;

    public static final String ARG_PARAM1 = "experience";
    public static final String ARG_PARAM2 = "video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_tab);
        initView();
    }

    /**
     * Before the pager exists the position is only stored; initView does not read currentPosition,
     * so it has no effect on the opening tab.
     */
    public void setCurrentTab(int position) {
        if (null != mViewPager) {
            mViewPager.setCurrentItem(position);
        } else {
            currentPosition = position;
        }
    }
    private void initView(){
        mTabLayout = (TabLayout) findViewById(R.id.discovery_tabs);
        mViewPager = (ViewPager) findViewById(R.id.discovery_vp_view);
        addExperience = (ImageView) findViewById(R.id.add_experience_icon);
        back = (ImageView) findViewById(R.id.a_back);
        addExperience.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        mViewList.add(new VideoFragment());
        mViewList.add(new FoundFragment());
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mViewList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 2 keeps both fragments alive so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        initTab();
    }

    private void initTab(){
        // Tab titles are set after setupWithViewPager because that call recreates the tabs from
        // the adapter; index order must match mViewList.
        mTabLayout.getTabAt(0).setText("视频");
        mTabLayout.getTabAt(1).setText("资讯");
        FontFaceUtil.get(MrSkinApplication.getApplication()).setGroupTextFont(mTabLayout);
    }

    @Override
    protected List createPresenters() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.a_back:
                finish();
                break;
        }
    }
}
