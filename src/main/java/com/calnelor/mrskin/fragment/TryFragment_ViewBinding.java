/*
 * Binds TryFragment's views. The constructor looks up four views by id in the source view and
 * assigns them to the target's fields; unbind sets those fields to null and drops the target.
 */
package com.calnelor.mrskin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class TryFragment_ViewBinding<T extends TryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
    // field name is used in that error.
    target.freeTry = Utils.findRequiredViewAsType(source, R.id.free_try, "field 'freeTry'", Button.class);
    target.discountTry = Utils.findRequiredViewAsType(source, R.id.discount_try, "field 'discountTry'", Button.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.try_vp_view, "field 'mViewPager'", ViewPager.class);
    target.mTryContainerNew = Utils.findRequiredViewAsType(source, R.id.try_container_new, "field 'mTryContainerNew'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.freeTry = null;
    target.discountTry = null;
    target.mViewPager = null;
    target.mTryContainerNew = null;

    this.target = null;
  }
}
