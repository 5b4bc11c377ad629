/*
 * Binds a HomeWaterfallFragment's search view. The constructor looks the view up by id, assigns it
 * to the target's homeSearchview field and routes its clicks to toSearch. unbind undoes all three
 * steps.
 */
package com.calnelor.mrskin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.view.calendar.SearchView;

public class HomeWaterfallFragment_ViewBinding<T extends HomeWaterfallFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clicked view so unbind can detach its listener after the target's field is cleared.
   */
  private View view2131296900;

  @UiThread
  public HomeWaterfallFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.home_top_searchview, "field 'homeSearchview' and method 'toSearch'");
    target.homeSearchview = Utils.castView(view, R.id.home_top_searchview, "field 'homeSearchview'", SearchView.class);
    view2131296900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeSearchview = null;

    view2131296900.setOnClickListener(null);
    view2131296900 = null;

    this.target = null;
  }
}
