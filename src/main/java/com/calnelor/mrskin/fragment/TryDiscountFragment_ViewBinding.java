/*
 * Binds a TryDiscountFragment's product list and no-data layout to its fields when constructed,
 * and nulls them again in unbind.
 */
package com.calnelor.mrskin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.IRecyclerView;
import com.calnelor.mrskin.R;

public class TryDiscountFragment_ViewBinding<T extends TryDiscountFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TryDiscountFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view lacks either id or the view has another type, so the layout must contain
    // both.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_irecyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot, and calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mNoDataLayout = null;

    this.target = null;
  }
}
