/*
 * Pager adapter that turns fragments into pages, batching all changes into one transaction that is
 * committed in finishUpdate. A fragment that implements Laziable is held in mLazyItems when first
 * created and is added to the FragmentManager only when setPrimaryItem makes it current. If it
 * leaves range before then, destroyItem just forgets it. Fragments found by tag are reattached, so
 * a lazy page that was added once is not deferred again.
 */
package com.calnelor.mrskin.adapter.lazyadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的Fragment页面适配器：实现了Laziable的页面不随左右相邻页预先加入，
 * 成为当前页时才加入FragmentManager。其它页面和FragmentPagerAdapter一样。
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    /**
     * 标记要懒加载的页面
     */
    public interface Laziable {
    }

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;
    /** 已经生成但还没加入的懒加载页面 */
    private final SparseArray<Fragment> mLazyItems = new SparseArray<>();

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    protected abstract Fragment getItem(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag encodes container id and position, so a page detached earlier can be found again
        // and reattached.
        String name = makeFragmentName(container.getId(), position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(container, position);
            if (fragment instanceof Laziable) {
                // Not added yet, so the neighbour page creates no view until it becomes current.
                mLazyItems.put(position, fragment);
            } else {
                transaction().add(container.getId(), fragment, name);
            }
        }
        // Pages other than the current one are hidden from menus and marked not visible to the
        // user.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A lazy page that was never added has nothing to detach; dropping it from the map is
        // enough.
        if (mLazyItems.get(position) == object) {
            // 还没加入过
            mLazyItems.remove(position);
            return;
        }
        transaction().detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == mCurrentPrimaryItem) {
            return;
        }
        // Deferred add happens here, in the same transaction as the rest of this update, under the
        // same tag that instantiateItem looks up later.
        if (mLazyItems.get(position) == fragment) {
            transaction().add(container.getId(), fragment, makeFragmentName(container.getId(), position));
            mLazyItems.remove(position);
        }
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.setMenuVisibility(false);
            mCurrentPrimaryItem.setUserVisibleHint(false);
        }
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
        mCurrentPrimaryItem = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits right away so added fragments have views before the pager checks
            // isViewFromObject. The state-loss variant still runs when called after the state is
            // saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Reuses one open transaction so every change within an update is committed together.
     */
    private FragmentTransaction transaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    private static String makeFragmentName(int viewId, int position) {
        // For example, container id 5 and position 2 give "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + position;
    }
}
