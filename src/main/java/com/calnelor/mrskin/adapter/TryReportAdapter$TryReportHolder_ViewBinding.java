/*
 * Binds the seven view fields of a try-report row holder from its inflated row, and clears them
 * again, in the Butter Knife Unbinder style. The constructor looks up each view by id. unbind
 * nulls the same fields and drops the held target, so a second unbind call fails.
 */
package com.calnelor.mrskin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.util.RoundImage;

public class TryReportAdapter$TryReportHolder_ViewBinding<T extends TryReportAdapter.TryReportHolder> implements Unbinder {
  /**
   * Holder whose fields are filled in. unbind sets it to null, which marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public TryReportAdapter$TryReportHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. findRequiredViewAsType throws if the id is missing from source or
    // the view is not of the given class, and it names the field in the message.
    target.reportUserLayout = Utils.findRequiredViewAsType(source, R.id.report_user_layout, "field 'reportUserLayout'", LinearLayout.class);
    target.reportAvatar = Utils.findRequiredViewAsType(source, R.id.report_avatar, "field 'reportAvatar'", RoundImage.class);
    target.reportName = Utils.findRequiredViewAsType(source, R.id.report_name, "field 'reportName'", TextView.class);
    target.reportBar = Utils.findRequiredViewAsType(source, R.id.report_bar, "field 'reportBar'", RatingBar.class);
    target.reportBarValue = Utils.findRequiredViewAsType(source, R.id.report_bar_value, "field 'reportBarValue'", TextView.class);
    target.reportTitle = Utils.findRequiredViewAsType(source, R.id.report_title, "field 'reportTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.report_imgs, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reportUserLayout = null;
    target.reportAvatar = null;
    target.reportName = null;
    target.reportBar = null;
    target.reportBarValue = null;
    target.reportTitle = null;
    target.mRecyclerView = null;

    // Dropping the reference lets the holder be collected and arms the guard above.
    this.target = null;
  }
}
