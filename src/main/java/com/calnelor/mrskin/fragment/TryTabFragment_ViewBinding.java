/*
 * Connects a TryTabFragment's tab strip, pager, new badge and back layout to its fields, and
 * routes clicks on the back layout to the fragment's onViewClicked. unbind clears those fields and
 * the back layout's listener, and it may run only once per binding.
 */
package com.calnelor.mrskin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class TryTabFragment_ViewBinding<T extends TryTabFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view after the fragment's field is
   * cleared.
   */
  private View viewFunctionLayoutBack;

  @UiThread
  public TryTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.library_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.library_vp_view, "field 'mViewPager'", ViewPager.class);
    target.mTryContainerNew = Utils.findRequiredViewAsType(source, R.id.try_container_new, "field 'mTryContainerNew'", ImageView.class);
    // Found as a plain View first so the same view can take both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.function_layout_back, "field 'functionLayoutBack' and method 'onViewClicked'");
    target.functionLayoutBack = Utils.castView(view, R.id.function_layout_back, "field 'functionLayoutBack'", LinearLayout.class);
    viewFunctionLayoutBack = view;
    // ButterKnife's debouncing listener ignores repeated clicks that come too fast and passes the
    // clicked view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTryContainerNew = null;
    target.functionLayoutBack = null;

    viewFunctionLayoutBack.setOnClickListener(null);
    viewFunctionLayoutBack = null;

    this.target = null;
  }
}
