/*
 * Looks up the required search divider in the source view and stores it in SearchLayoutActivity's
 * searchDivider field. unbind nulls that field and the target, and calling it a second time throws
 * IllegalStateException.
 */
package com.calnelor.mrskin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class SearchLayoutActivity_ViewBinding<T extends SearchLayoutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchLayoutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchDivider = Utils.findRequiredView(source, R.id.search_divider, "field 'searchDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchDivider = null;

    this.target = null;
  }
}
