/*
 * Wraps a PagerAdapter and maps every position onto it with position % real count. With two or
 * more real pages it reports Integer.MAX_VALUE pages, so a pager can keep swiping forward.
 */
package com.calnelor.mrskin.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * 无限循环的PagerAdapter：页数很大，第position页就是原来的第position % 页数 页
 */
public class InfinitePagerAdapter extends PagerAdapter {
    private PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        // 只有一页时不循环
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    private int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 real pages, positions 1 and 4 both map to page 1, so the wrapped adapter
        // only ever sees indices 0 to 2.
        return adapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        // Needs no position mapping because the objects being compared come from the wrapped
        // adapter.
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(position % getRealCount());
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }
}
