/*
 * Hosts two MyFreeTryListFragment pages in a ViewPager, one for ALL and one for SUCCESS. It keeps
 * the two buttons' selected state matched to the current page, whether the user swipes or taps.
 * Views are bound in onCreateView and unbound in onDestroyView. A list page can call refreshOther
 * to reload the page it is not on.
 */
package com.calnelor.mrskin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的免费试用：全部 / 申请成功 两页，用两个按钮切换
 */
public class MyFreeTryFragment extends Fragment implements View.OnClickListener {

    Button allTry;
    Button successTry;
    ViewPager mViewPager;

    private List<Fragment> mViewList = new ArrayList<>();
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_free_try_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first because onViewCreated runs again whenever the view is re-created, and the
        // adapter must see exactly two pages.
        mViewList.clear();
        mViewList.add(new MyFreeTryListFragment(MyFreeTryListFragment.ALL, this));
        mViewList.add(new MyFreeTryListFragment(MyFreeTryListFragment.SUCCESS, this));
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectButton(position);
            }
        });
        allTry.setOnClickListener(this);
        successTry.setOnClickListener(this);
        selectButton(0);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than allTry goes to page 1.
        mViewPager.setCurrentItem(v == allTry ? 0 : 1);
    }

    private void selectButton(int position) {
        allTry.setSelected(position == 0);
        successTry.setSelected(position == 1);
    }

    /**
     * 一页里交了报告后，另一页重新加载（它的这条状态也变了）
     */
    public void refreshOther(boolean b) {
        // Does nothing for false, or before the pager is bound.
        if (!b || mViewPager == null) {
            return;
        }
        // 1 - current picks the other page: current 0 gives index 1, and current 1 gives index 0.
        Fragment other = mViewList.get(1 - mViewPager.getCurrentItem());
        if (other.getView() != null) {
            ((MyFreeTryListFragment) other).onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
