/*
 * Binds the eight views of a discount trial row into the matching fields of a DiscountHolder, and
 * clears them again. The constructor looks up each view by id under the row's root view and casts
 * it to the type its field expects. unbind nulls every field and then drops the target, so it
 * works once per binding.
 */
package com.calnelor.mrskin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class TrialAdapter$DiscountHolder_ViewBinding<T extends TrialAdapter.DiscountHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TrialAdapter$DiscountHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field if the id is missing or the
    // view has another type, so the row layout must contain all eight ids.
    target.discountBigimg = Utils.findRequiredViewAsType(source, R.id.discount_bigimg, "field 'discountBigimg'", ImageView.class);
    target.discountTitle = Utils.findRequiredViewAsType(source, R.id.discount_title, "field 'discountTitle'", TextView.class);
    target.discountPrice = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discountPrice'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPrice'", TextView.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", RelativeLayout.class);
    target.discountResttime = Utils.findRequiredViewAsType(source, R.id.discount_resttime, "field 'discountResttime'", TextView.class);
    target.discountApplys = Utils.findRequiredViewAsType(source, R.id.discount_applys, "field 'discountApplys'", TextView.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here, so the fields are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.discountBigimg = null;
    target.discountTitle = null;
    target.discountPrice = null;
    target.oldPrice = null;
    target.priceLayout = null;
    target.discountResttime = null;
    target.discountApplys = null;
    target.btnApply = null;

    this.target = null;
  }
}
