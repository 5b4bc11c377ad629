/*
 * Binds the views of one discount-trial list row to the fields of a DiscountTryHolder and routes
 * taps on four of those views to the holder's onViewClicked. The constructor looks up each view in
 * source by id and casts it to its field's type. It also keeps the four clickable views in private
 * fields so unbind can detach their listeners later. unbind nulls the holder's fields, clears
 * those listeners and then drops the target, so it can succeed only once per binding.
 */
package com.calnelor.mrskin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class MyDiscountTryListAdapter$DiscountTryHolder_ViewBinding<T extends MyDiscountTryListAdapter.DiscountTryHolder> implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Clickable row views kept only so unbind can remove their listeners; each is the same object
   * that is stored in the matching target field.
   */
  private View view2131297794;

  private View view2131297797;

  private View view2131297795;

  private View view2131297796;

  @UiThread
  public MyDiscountTryListAdapter$DiscountTryHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when source has no view with the id; the description string names
    // the field for that error message.
    target.discounttryImg = Utils.findRequiredViewAsType(source, R.id.discounttry_img, "field 'discounttryImg'", ImageView.class);
    target.discounttryTitle = Utils.findRequiredViewAsType(source, R.id.discounttry_title, "field 'discounttryTitle'", TextView.class);
    target.discounttryType = Utils.findRequiredViewAsType(source, R.id.discounttry_type, "field 'discounttryType'", TextView.class);
    target.discounttryOldPrice = Utils.findRequiredViewAsType(source, R.id.discounttry_old_price, "field 'discounttryOldPrice'", TextView.class);
    target.discounttryPrice = Utils.findRequiredViewAsType(source, R.id.discounttry_price, "field 'discounttryPrice'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.emsLayout = Utils.findRequiredViewAsType(source, R.id.ems_layout, "field 'emsLayout'", RelativeLayout.class);
    // Clickable views are first fetched as plain View so the same object can both be cast into the
    // field and given a listener; the description names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.to_ems, "field 'toEms' and method 'onViewClicked'");
    target.toEms = Utils.castView(view, R.id.to_ems, "field 'toEms'", TextView.class);
    view2131297794 = view;
    // The debouncing listener ignores rapid repeat taps, and the holder tells the four buttons
    // apart by the id of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_report, "field 'toReport' and method 'onViewClicked'");
    target.toReport = Utils.castView(view, R.id.to_report, "field 'toReport'", TextView.class);
    view2131297797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views need no listener, so they are not kept for unbind.
    target.reportNum = Utils.findRequiredViewAsType(source, R.id.report_num, "field 'reportNum'", TextView.class);
    target.reportFaildNum = Utils.findRequiredViewAsType(source, R.id.report_faild_num, "field 'reportFaildNum'", TextView.class);
    target.tryReportLayout = Utils.findRequiredViewAsType(source, R.id.try_report_layout, "field 'tryReportLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.to_motify, "field 'toMotify' and method 'onViewClicked'");
    target.toMotify = Utils.castView(view, R.id.to_motify, "field 'toMotify'", TextView.class);
    view2131297795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tryModifyLayout = Utils.findRequiredViewAsType(source, R.id.try_modify_layout, "field 'tryModifyLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.to_progress, "field 'toProgress' and method 'onViewClicked'");
    target.toProgress = Utils.castView(view, R.id.to_progress, "field 'toProgress'", TextView.class);
    view2131297796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tryProgressLayout = Utils.findRequiredViewAsType(source, R.id.try_progress_layout, "field 'tryProgressLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which target and the saved views would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the holder's fields lets the row views be released even if the holder lives on.
    target.discounttryImg = null;
    target.discounttryTitle = null;
    target.discounttryType = null;
    target.discounttryOldPrice = null;
    target.discounttryPrice = null;
    target.payMoney = null;
    target.emsLayout = null;
    target.toEms = null;
    target.toReport = null;
    target.reportNum = null;
    target.reportFaildNum = null;
    target.tryReportLayout = null;
    target.toMotify = null;
    target.tryModifyLayout = null;
    target.toProgress = null;
    target.tryProgressLayout = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the holder.
    view2131297794.setOnClickListener(null);
    view2131297794 = null;
    view2131297797.setOnClickListener(null);
    view2131297797 = null;
    view2131297795.setOnClickListener(null);
    view2131297795 = null;
    view2131297796.setOnClickListener(null);
    view2131297796 = null;

    // Cleared last; a later unbind now fails the guard above.
    this.target = null;
  }
}
