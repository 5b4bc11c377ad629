/*
 * Fills the header's two child view fields by id and clears them again on unbind. Each lookup
 * throws if its view is missing or has the wrong type.
 */
package com.torvitor.header;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class ButterflyHeaderView_ViewBinding<T extends ButterflyHeaderView> implements Unbinder {
  protected T target;

  @UiThread
  public ButterflyHeaderView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name labels the error thrown when the lookup fails.
    target.butterflyImageView = Utils.findRequiredViewAsType(source, R.id.butterflyImageView, "field 'butterflyImageView'", ImageView.class);
    target.butterflyTv = Utils.findRequiredViewAsType(source, R.id.butterflyTv, "field 'butterflyTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.butterflyImageView = null;
    target.butterflyTv = null;

    this.target = null;
  }
}
