/*
 * Supplies a fixed list of fragments to a lazy pager and also reacts to that pager's page changes.
 * While a swipe is in progress, the outgoing page gains padding as the offset grows and the
 * incoming page loses padding, so one shrinks as the other grows. On selection, the chosen page's
 * daysign_image_parent gets one background, its neighbours get another, and an optional listener
 * is told the position. These effects run only if the adapter is also registered as the pager's
 * page-change listener.
 */
package com.calnelor.mrskin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.lazyadapter.LazyFragmentPagerAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;

import java.util.List;

public class FragmentPagerAdapter extends LazyFragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Pixel values converted from dp once, when the class loads, so the application object must
     * already exist then.
     */
    public static int sWidthPadding = MrSkinApplication.getApplication().dp2px(12);
    public static int sHeightPadding = MrSkinApplication.getApplication().dp2px(18);

    private List<Fragment> fragmentList;

    private OnPageSelectListener listener;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragmentList = list;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        return fragmentList.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fragmentList.size() > 0 && position < fragmentList.size()) {
            // The cast truncates toward zero. If sHeightPadding were 36 px and the offset 0.25,
            // the outgoing page gets 9 px and the incoming page 27 px.
            int outHeightPadding = (int) (sHeightPadding * positionOffset);
            int outWidthPadding = (int) (sWidthPadding * positionOffset);
            // Pages the lazy pager has not created yet have no view, so they are skipped.
            if (fragmentList.get(position).getView() != null) {
                fragmentList.get(position).getView().setPadding(
                        outWidthPadding,
                        outHeightPadding,
                        outWidthPadding,
                        outHeightPadding);
            }
            // The last page has no following page to pad.
            if (position < fragmentList.size() - 1) {
                int inWidthPadding = (int) (sWidthPadding * (1 - positionOffset));
                int inHeightPadding = (int) (sHeightPadding * (1 - positionOffset));
                if (fragmentList.get(position + 1).getView() != null) {
                    fragmentList.get(position + 1).getView().setPadding(
                            inWidthPadding,
                            inHeightPadding,
                            inWidthPadding,
                            inHeightPadding);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The listener is notified before any backgrounds change.
        if (listener != null) listener.select(position);
        // Unlike onPageScrolled, this assumes the selected page already has a view with
        // daysign_image_parent, and throws otherwise; neighbours without a view are skipped.
        fragmentList.get(position).getView().findViewById(R.id.daysign_image_parent).setBackgroundResource(R.drawable.shape_white_radius);
        if (position + 1 < fragmentList.size() && fragmentList.get(position + 1).getView() != null) {
            fragmentList.get(position + 1).getView().findViewById(R.id.daysign_image_parent).setBackgroundResource(R.drawable.shape_white66_radius);
        }
        if (position - 1 >= 0 && fragmentList.get(position - 1).getView() != null) {
            fragmentList.get(position - 1).getView().findViewById(R.id.daysign_image_parent).setBackgroundResource(R.drawable.shape_white66_radius);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPageSelectListener{
        void select(int position);
    }
}
