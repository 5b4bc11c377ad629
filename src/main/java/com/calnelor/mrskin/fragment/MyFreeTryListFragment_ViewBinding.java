/*
 * Finds the list fragment's recycler view, empty-state text and empty-state layout by id and
 * assigns them to its fields, each lookup requiring a view of the named type. unbind, called from
 * the fragment's onDestroyView, sets them and the target to null, and a second call throws
 * IllegalStateException. After that, the fragment's response callback finds noDataLayout null and
 * skips the empty-state update.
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

public class MyFreeTryListFragment_ViewBinding<T extends MyFreeTryListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyFreeTryListFragment_ViewBinding(T target, View source) {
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
