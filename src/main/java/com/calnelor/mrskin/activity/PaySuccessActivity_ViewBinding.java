/*
 * ButterKnife binding for PaySuccessActivity. The constructor looks up each view by id in the
 * source view, casts it, and stores it in the matching activity field. It also gives the back area
 * and the finish button debounced click listeners that call onViewClicked. unbind undoes all of
 * this once: it nulls the fields, removes the two listeners and drops the target.
 */
package com.calnelor.mrskin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class PaySuccessActivity_ViewBinding<T extends PaySuccessActivity> implements Unbinder {
    protected T target;

    /**
     * Keep the two clickable views so unbind can detach their listeners after the activity fields
     * are cleared.
     */
    private View view2131297154;
    private View view2131296458;

    @UiThread
    public PaySuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, so the layout must contain
        // every view bound here.
        view = Utils.findRequiredView(source, R.id.pay_back, "field 'payBack' and method 'onViewClicked'");
        target.payBack = Utils.castView(view, R.id.pay_back, "field 'payBack'", LinearLayout.class);
        view2131297154 = view;
        // DebouncingOnClickListener drops a click that comes too soon after another, so a quick
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.payTitleLayout = Utils.findRequiredViewAsType(source, R.id.pay_title_layout, "field 'payTitleLayout'", RelativeLayout.class);
        target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
        target.payTime = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'payTime'", TextView.class);
        target.pay_res = Utils.findRequiredViewAsType(source, R.id.pay_res, "field 'pay_res'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_pay_finish, "field 'btnPayFinish' and method 'onViewClicked'");
        target.btnPayFinish = Utils.castView(view, R.id.btn_pay_finish, "field 'btnPayFinish'", Button.class);
        view2131296458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is set to null at the end of the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.payBack = null;
        target.payTitleLayout = null;
        target.orderNo = null;
        target.payTime = null;
        target.pay_res = null;
        target.btnPayFinish = null;

        // Listeners are removed so the views no longer hold callbacks that refer to the activity.
        view2131297154.setOnClickListener(null);
        view2131297154 = null;
        view2131296458.setOnClickListener(null);
        view2131296458 = null;

        this.target = null;
    }
}
