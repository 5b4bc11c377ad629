/*
 * Binds the single IRecyclerView field of a TryReportListAdapter row holder from its inflated view
 * and clears it on unbind. The lookup throws if the id is absent or the view has another type. A
 * second unbind throws because target is already null.
 */
package com.calnelor.mrskin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.IRecyclerView;
import com.calnelor.mrskin.R;

public class TryReportListAdapter$TryReportHolder_ViewBinding<T extends TryReportListAdapter.TryReportHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TryReportListAdapter$TryReportHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_irecyclerview, "field 'mRecyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
