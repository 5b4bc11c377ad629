/*
 * Connects a RelateNewsHolder's two TextView fields to views in its row layout, and later
 * disconnects them. The constructor fills relateNewsContent and relateNewsDate from the source
 * view by id, requiring each view to exist and be a TextView. unbind nulls both fields and drops
 * the holder, and it may run only once.
 */
package com.calnelor.mrskin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class RelateNewsAdapter$RelateNewsHolder_ViewBinding<T extends RelateNewsAdapter.RelateNewsHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RelateNewsAdapter$RelateNewsHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a TextView. The
    // quoted field name is used in that error message.
    target.relateNewsContent = Utils.findRequiredViewAsType(source, R.id.relate_news_content, "field 'relateNewsContent'", TextView.class);
    target.relateNewsDate = Utils.findRequiredViewAsType(source, R.id.relate_news_date, "field 'relateNewsDate'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relateNewsContent = null;
    target.relateNewsDate = null;

    this.target = null;
  }
}
