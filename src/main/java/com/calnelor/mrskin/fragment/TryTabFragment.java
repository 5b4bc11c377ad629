/*
 * Hosts two tabs, free trial and discount trial, in a ViewPager linked to a TabLayout, and
 * finishes the host activity from a back button. Each time the view is created, the pages are
 * rebuilt with a new ProbationCenterFragment and a new TryDiscountFragment. A "new" badge stays
 * visible until the user has opened the second tab and dismissed the dialog shown there; a saved
 * flag then keeps it hidden. setCurrentTab switches the pager directly, or, when there is no view,
 * stores the position for initView to apply.
 */
package com.calnelor.mrskin.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.TryDialog;

import java.util.ArrayList;
import java.util.List;

public class TryTabFragment extends Fragment {

    private final static String TAG = TryTabFragment.class.getSimpleName();

    @BindView(R.id.library_tabs)
    TabLayout mTabLayout;//标签

    @BindView(R.id.library_vp_view)
    ViewPager mViewPager;//滑动界面


    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mViewList = new ArrayList<>();

    @BindView(R.id.try_container_new)
    ImageView mTryContainerNew;

    @BindView(R.id.function_layout_back)
    LinearLayout functionLayoutBack;



    private Context mContext;

    private int currentPosition = 0;
    Unbinder unbinder;

    public TryTabFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_library, container, false);
        mContext = getActivity();
        unbinder = ButterKnife.bind(this, view);



        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View _view) {

        // A limit of 3 covers both pages, so neither fragment is destroyed when switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        // initView clears these lists before filling them, so each view re-creation starts
        // from the two titles and fragments.
        mTitleList.clear();
        mViewList.clear();
        mTitleList.add("免费试用");
        mTitleList.add("折扣试用");


        // The badge is only ever made visible here. When the flag is already true, it keeps the
        // visibility it has in the layout.
        if (!YKCurrentUserManager.getInstance().getTryClick()) {
            mTryContainerNew.setVisibility(View.VISIBLE);
        }
        mViewList.add(new ProbationCenterFragment());
        mViewList.add(new TryDiscountFragment());
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager and setTabsFromPagerAdapter below rebuild the tabs from the adapter,
        // which is why the titles are set again afterwards.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));

        // The adapter uses the child fragment manager, so the pages are attached to this fragment.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager(), mViewList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setTabsFromPagerAdapter(mAdapter);

        // Applies the position that setCurrentTab stored before the view existed; otherwise it is
        // 0.
        mViewPager.setCurrentItem(currentPosition);

        // Titles are applied after the pager setup, which rebuilt the tabs from the adapter.
        mTabLayout.getTabAt(0).setText(mTitleList.get(0));
        mTabLayout.getTabAt(1).setText(mTitleList.get(1));
        // Runs after the titles are set, so the font reaches the TextViews now inside the tabs.
        setTabTextFont(mTabLayout);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                switch (position) {
                    case 0:
                        break;
                    case 1:
                        // The flag is saved only when the dialog is dismissed, so the dialog
                        // appears on each visit to this tab until that happens; after that, visits
                        // take the else branch.
                        if (!YKCurrentUserManager.getInstance().getTryClick()) {
                            TryDialog.showDialog(mContext).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mTryContainerNew.setVisibility(View.GONE);
                                    YKCurrentUserManager.getInstance().saveTryClick(true);
                                }
                            });
                        } else {
                            mTryContainerNew.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void setTabTextFont(ViewGroup tab) {
        try {
            int count = tab.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = tab.getChildAt(i);
                if (v instanceof TextView) {
                    TextView mTextView = (TextView) v;
                    FontFaceUtil.get(getActivity()).setFontFace(mTextView);
                    mTextView.setTextSize(18);
                } else if (v instanceof ImageView) {
                } else {
                    setTabTextFont((ViewGroup) v);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setCurrentTab(int position) {
        // Before onCreateView, or after onDestroyView has unbound, mViewPager is null, and the
        // position is only stored for the next initView.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        } else {
            currentPosition = position;
        }
        Log.i("currentTab", "-----1---" + position);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null; setCurrentTab checks for this.
        unbinder.unbind();
    }

    @OnClick({R.id.function_layout_back})
    public void onViewClicked(View view) {
        // The host is cast to Activity using the context captured in onCreateView, and that
        // activity is finished.
        switch (view.getId()) {
            case R.id.function_layout_back:
                ((Activity)mContext).finish();
                break;
        }
    }
}
