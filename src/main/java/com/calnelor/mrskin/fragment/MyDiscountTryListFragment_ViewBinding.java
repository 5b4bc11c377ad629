/*
 * Finds the fragment's recycler view, empty-state text and empty-state layout by id in the
 * inflated view and assigns them to its fields. Each lookup fails if the view is missing or of
 * another type. unbind sets those fields and its own target to null. A second call throws
 * IllegalStateException, so it must run only once per binding.
 */
package com.calnelor.mrskin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.IRecyclerView;
import com.calnelor.mrskin.R;

public class MyDiscountTryListFragment_ViewBinding<T extends MyDiscountTryListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyDiscountTryListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_irecyclerview, "field 'mRecyclerView'", IRecyclerView.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.noDataTv = null;
        target.noDataLayout = null;

        this.target = null;
    }
}
