/*
 * Builds the free and discount try pages into a ViewPager and keeps the two buttons selected to
 * match it. The saved try-click flag in YKCurrentUserManager controls the new badge. The badge is
 * shown while the flag is unset. On reaching page 1, the badge is hidden at once if the flag is
 * set, or otherwise after the first-visit dialog closes, when the flag is also saved.
 */
package com.calnelor.mrskin.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.TryDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的抢试用：和 TryTabFragment 同样的两页（免费试用、折扣试用），用两个按钮切换。
 * 第一次进折扣试用弹出说明，看过后去掉"新"标记。
 */
public class TryFragment extends Fragment implements View.OnClickListener {

    Button freeTry;
    Button discountTry;
    ViewPager mViewPager;
    ImageView mTryContainerNew;

    private List<Fragment> mViewList = new ArrayList<>();
    private Unbinder unbinder;

    public TryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_try_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!YKCurrentUserManager.getInstance().getTryClick()) {
            mTryContainerNew.setVisibility(View.VISIBLE);
        }
        // Cleared because onViewCreated runs again when the view is re-created, and the pages are
        // built anew each time.
        mViewList.clear();
        mViewList.add(new ProbationCenterFragment());
        // Index 0 is the free list and index 1 the discount list. onClick and selectButton rely on
        // this order.
        mViewList.add(new TryDiscountFragment());
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectButton(position);
            }
        });
        freeTry.setOnClickListener(this);
        discountTry.setOnClickListener(this);
        // Uses the pager's current item rather than 0, so the buttons match whatever page the
        // pager reports.
        selectButton(mViewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than freeTry goes to page 1.
        mViewPager.setCurrentItem(v == freeTry ? 0 : 1);
    }

    private void selectButton(int position) {
        freeTry.setSelected(position == 0);
        discountTry.setSelected(position == 1);
        // Page 1 is the discount page, where the first-visit dialog belongs.
        if (position == 1) {
            if (!YKCurrentUserManager.getInstance().getTryClick()) {
                TryDialog.showDialog(getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dialog can be dismissed after this fragment's view is gone, so the
                        // badge may be null.
                        if (mTryContainerNew != null) {
                            mTryContainerNew.setVisibility(View.GONE);
                        }
                        // Saved on dismiss, not on show, so the dialog keeps appearing on page 1
                        // until it has been dismissed once.
                        YKCurrentUserManager.getInstance().saveTryClick(true);
                    }
                });
            } else {
                // With the flag already saved, the badge is hidden straight away and no dialog is
                // shown.
                mTryContainerNew.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
