/*
 * Wires the activity's title text and recycler view fields to views found in a given source view,
 * and routes clicks on the back button to onViewClicked. unbind clears those fields and the click
 * listener. It throws on a second call, because target is set to null on the first call.
 */
package com.calnelor.mrskin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.IRecyclerView;
import com.calnelor.mrskin.R;

public class TryReportListActivity_ViewBinding<T extends TryReportListActivity> implements Unbinder {
  protected T target;

  private View collectBackView;

  @UiThread
  public TryReportListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.collectTitleTv = Utils.findRequiredViewAsType(source, R.id.collect_title_tv, "field 'collectTitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.try_irecyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.collect_back, "method 'onViewClicked'");
    collectBackView = view;
    // The debouncing listener drops a repeated click that arrives before the first one has been
    // handled, so finish is not triggered twice.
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.collectTitleTv = null;
    target.mRecyclerView = null;

    collectBackView.setOnClickListener(null);
    collectBackView = null;

    this.target = null;
  }
}
