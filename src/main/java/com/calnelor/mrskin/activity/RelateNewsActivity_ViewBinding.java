/*
 * Binds RelateNewsActivity's back layout and IRecyclerView from a source view and sends debounced
 * clicks on the back layout to finishActivity, passing the clicked view along. unbind clears both
 * fields, detaches that listener and drops the target; calling it a second time throws
 * IllegalStateException.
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

public class RelateNewsActivity_ViewBinding<T extends RelateNewsActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the back layout's click listener.
   */
  private View view2131297125;

  @UiThread
  public RelateNewsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.news_layout_back, "field 'newsLayoutBack' and method 'finishActivity'");
    target.newsLayoutBack = Utils.castView(view, R.id.news_layout_back, "field 'newsLayoutBack'", LinearLayout.class);
    view2131297125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity(p0);
      }
    });
    target.newsIRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_IRecyclerView, "field 'newsIRecyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newsLayoutBack = null;
    target.newsIRecyclerView = null;

    view2131297125.setOnClickListener(null);
    view2131297125 = null;

    this.target = null;
  }
}
