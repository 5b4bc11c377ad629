/*
 * Binds TryCollectionActivity's annotated fields to views in source and sends clicks on
 * collect_back to onViewClicked through a debouncing listener. unbind nulls those fields, removes
 * the listener and drops the target, and a second unbind throws IllegalStateException.
 */
package com.calnelor.mrskin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.IRecyclerView;
import com.calnelor.mrskin.R;

public class TryCollectionActivity_ViewBinding<T extends TryCollectionActivity> implements Unbinder {
  protected T target;

  private View collectBackView;

  @UiThread
  public TryCollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method so that the failure is identifiable if
    // the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.collect_back, "field 'writingBack' and method 'onViewClicked'");
    target.writingBack = Utils.castView(view, R.id.collect_back, "field 'writingBack'", LinearLayout.class);
    // Kept so that unbind can remove the click listener from the same view.
    collectBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.try_irecyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.writingBack = null;
    target.mRecyclerView = null;
    target.mNoDataLayout = null;

    collectBackView.setOnClickListener(null);
    collectBackView = null;

    this.target = null;
  }
}
