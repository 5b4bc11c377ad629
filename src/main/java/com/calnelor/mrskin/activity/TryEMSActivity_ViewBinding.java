/*
 * Binds TryEMSActivity's views. The constructor looks up the recycler view and stores it in the
 * activity's field, then routes clicks on the back button to onViewClicked through a debouncing
 * listener. unbind undoes both and drops the target, so it can run only once.
 */
package com.calnelor.mrskin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.IRecyclerView;
import com.calnelor.mrskin.R;

public class TryEMSActivity_ViewBinding<T extends TryEMSActivity> implements Unbinder {
  protected T target;

  private View viewCommonBack;

  @UiThread
  public TryEMSActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ems_recyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.common_back, "method 'onViewClicked'");
    viewCommonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call fails here rather than touching
    // views that were released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    viewCommonBack.setOnClickListener(null);
    viewCommonBack = null;

    target = null;
  }
}
