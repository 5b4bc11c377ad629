/*
 * ButterKnife binding for NewDaySignFragment: the constructor looks up six views by id in the
 * inflated source and stores them in the fragment's fields, and unbind sets those fields and its
 * own target to null. findRequiredViewAsType throws when a view is missing or of another type, so
 * the layout must keep these ids and view classes.
 */
package com.calnelor.mrskin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class NewDaySignFragment_ViewBinding<T extends NewDaySignFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewDaySignFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.daysignIvItem = Utils.findRequiredViewAsType(source, R.id.daysign_iv_item, "field 'daysignIvItem'", ImageView.class);
    target.marksTv = Utils.findRequiredViewAsType(source, R.id.marks_tv, "field 'marksTv'", TextView.class);
    target.pingfenTv = Utils.findRequiredViewAsType(source, R.id.pingfen_tv, "field 'pingfenTv'", TextView.class);
    target.daysignBrand = Utils.findRequiredViewAsType(source, R.id.daysign_brand, "field 'daysignBrand'", TextView.class);
    target.pingfenLayout = Utils.findRequiredViewAsType(source, R.id.pingfen_layout, "field 'pingfenLayout'", RelativeLayout.class);
    target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, since the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.daysignIvItem = null;
    target.marksTv = null;
    target.pingfenTv = null;
    target.daysignBrand = null;
    target.pingfenLayout = null;
    target.arrowRight = null;

    this.target = null;
  }
}
