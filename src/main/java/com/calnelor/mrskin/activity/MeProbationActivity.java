/*
 * Shows the user's trials in two swipeable tabs, free first and discount second. The title bar
 * opens the trial collection. Its "try center" button finishes with a result code, so the opening
 * page can switch to the try center. That code comes from getTryCenterResult, which subclasses
 * override to return the code their caller expects.
 */
package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.fragment.MyDiscountTryListFragment;
import com.calnelor.mrskin.fragment.MyFreeTryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的试用：免费试用（MyFreeTryFragment）和折扣试用（MyDiscountTryListFragment）两页；
 * 标题栏右边是我收藏的试用，"试用中心"关掉本页并让打开它的页面去试用中心
 */
public class MeProbationActivity extends com.calnelor.mrskin.activity.base.BaseActivity implements View.OnClickListener {

    /** 去试用中心的结果码：消息页收到 7 后原样交给首页 */
    public static final int RESULT_TRY_CENTER = 7;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_probation);
        findViewById(R.id.me_probation_back).setOnClickListener(this);
        findViewById(R.id.me_probation_collect).setOnClickListener(this);
        findViewById(R.id.me_probation_center).setOnClickListener(this);

        List<Fragment> pages = new ArrayList<>();
        pages.add(new MyFreeTryFragment());
        // The tab at index 1 gets the discount list with all states; the tab titles below depend
        // on this add order.
        pages.add(new MyDiscountTryListFragment(MyDiscountTryListFragment.STATE_ALL));
        ViewPager pager = (ViewPager) findViewById(R.id.me_probation_vp);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), pages));
        TabLayout tabs = (TabLayout) findViewById(R.id.me_probation_tabs);
        // setupWithViewPager builds the tabs from the adapter, so the titles can only be set after
        // this call.
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setText("免费试用");
        tabs.getTabAt(1).setText("折扣试用");
    }

    /** 去试用中心时交回的结果码 */
    protected int getTryCenterResult() {
        // ProbationActivity overrides this to return 5; onClick always reads the code through this
        // method.
        return RESULT_TRY_CENTER;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_probation_back:
                finish();
                break;
            case R.id.me_probation_collect:
                startActivity(new Intent(this, TryCollectionActivity.class));
                break;
            case R.id.me_probation_center:
                // Sends no data, only the code; the opening page decides what to do with it.
                setResult(getTryCenterResult());
                finish();
                break;
        }
    }
}
