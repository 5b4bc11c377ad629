/*
 * Builds up to four search tabs, depending on how the page was opened. The pager adapter is only
 * attached on the first search, so the pages first load with the keyword already set. Later
 * searches refresh every page that already has a view. The keyword is shared through a static
 * field on SearchFragment, and the current tab is kept in the static selectTab. The static search
 * box is cleared on destroy only if it still belongs to the page being destroyed.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.SearchFragment;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：产品、心得、资讯、用户四个标签页；从妆品袋进来只搜产品，从关注的标签进来只看心得
 */
public class SearchLayoutActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
    /** 妆品袋添加产品：只留产品页 */
    public static final String HIDE_ALL_TAB = "hide_all_tab";
    /**
     * Static, so the shared field points to the box of the page that ran init most recently.
     */
    public static EditText mSearchEdit;
    /** 当前标签页，从 0 开始 */
    public static int selectTab = 0;
    /** 搜索的接口类型：0 普通搜索，1 妆品袋添加产品 */
    public int interFaceType = 0;
    @BindView(R.id.search_divider)
    View searchDivider;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<SearchFragment> list = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mTabLayout = (TabLayout) findViewById(R.id.search_tabs);
        mViewPager = (ViewPager) findViewById(R.id.search_viewpager);
        // Reset on every new page, because the static value would otherwise carry over from an
        // earlier search page.
        selectTab = 0;
        boolean hideAll = getIntent().getBooleanExtra(HIDE_ALL_TAB, false);
        boolean hide = getIntent().getBooleanExtra("hide", false);
        // Set to 1 only for the cosmetic-bag product search; the "hide" extra keeps it at 0.
        interFaceType = hideAll ? 1 : 0;
        if (hideAll) {
            //只搜产品，搜不到可添加
            SearchFragment fragment = new SearchFragment(SearchFragment.TAB_TYPE_PRODUCT);
            fragment.isHideTab(true);
            addTab(fragment, "产品");
        } else if (hide) {
            //标签下的心得
            addTab(new SearchFragment(SearchFragment.TAB_TYPE_EXPERIENCE), "心得");
        } else {
            addTab(new SearchFragment(SearchFragment.TAB_TYPE_PRODUCT), "产品");
            addTab(new SearchFragment(SearchFragment.TAB_TYPE_EXPERIENCE), "心得");
            addTab(new SearchFragment(SearchFragment.TAB_TYPE_NEWS), "资讯");
            addTab(new SearchFragment(SearchFragment.TAB_TYPE_USER), "用户");
        }
        // With a single page, the tab strip and its divider are hidden, because there is nothing
        // to switch between.
        if (list.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
            searchDivider.setVisibility(View.GONE);
        }
        // Keeps every page alive, so the refresh loop in search can reach all pages and not just
        // the ones next to the current one.
        mViewPager.setOffscreenPageLimit(list.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Remembers the tab and reports its index to the tracker on every page change.
                selectTab = position;
                initTracer(position);
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //带关键词进来（关注的标签）直接搜
        String keyword = getIntent().getStringExtra("keyword");
        // An incoming keyword fills the box and searches at once; it triggers the same empty-check
        // as a typed search.
        if (!TextUtils.isEmpty(keyword)) {
            mSearchEdit.setText(keyword);
            search();
        }
    }

    private void addTab(SearchFragment fragment, String title) {
        list.add(fragment);
        tabTitles.add(title);
    }

    /**
     * 第一次搜索时挂上标签页（页面建好后自己刷新），之后每次搜索刷新已建好的页面
     */
    private void search() {
        // Read again from this page, because another search page may have replaced the static
        // field with its own box.
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        String keyword = mSearchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showTextToast(this, "请输入搜索内容");
            return;
        }
        // Set before any page is created or refreshed, so each SearchFragment reads the new
        // keyword.
        SearchFragment.mSearchText = keyword;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        // First search: attaching the adapter creates the pages, and they load by themselves, so
        // nothing needs a refresh yet.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
            mTabLayout.setupWithViewPager(mViewPager);
            mViewPager.setCurrentItem(selectTab);
            return;
        }
        // Pages whose view has not been built yet are skipped; they pick up mSearchText when they
        // are created.
        for (SearchFragment fragment : list) {
            if (fragment.getView() != null) {
                fragment.onRefresh();
            }
        }
    }

    /**
     * 标签页的埋点
     */
    public static void initTracer(int position) {
        // Sends the tab index as a string; for example, position 2 is sent as "2".
        AddUpUtil.getaddUpUtil().addUpCp("3100001", "" + position);
    }

    /**
     * Serves pages and titles from list and tabTitles by the same index, so addTab must keep both
     * in step.
     */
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
            return tabTitles.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //静态的输入框不留住已关闭的页面
        if (mSearchEdit == findViewById(R.id.search_edit)) {
            mSearchEdit = null;
        }
    }
}
