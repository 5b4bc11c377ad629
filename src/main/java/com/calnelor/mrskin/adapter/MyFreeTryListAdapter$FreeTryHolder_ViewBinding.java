/*
 * Wires the six views of one free-trial row into the holder's fields and clears them again later.
 * The constructor looks up each resource id in the row view and fails if a view is missing or has
 * the wrong type. unbind nulls the same fields, then drops the target.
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

public class MyFreeTryListAdapter$FreeTryHolder_ViewBinding<T extends MyFreeTryListAdapter.FreeTryHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MyFreeTryListAdapter$FreeTryHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.freetryImg = Utils.findRequiredViewAsType(source, R.id.freetry_img, "field 'freetryImg'", ImageView.class);
        target.freetryTitle = Utils.findRequiredViewAsType(source, R.id.freetry_title, "field 'freetryTitle'", TextView.class);
        target.freetryType = Utils.findRequiredViewAsType(source, R.id.freetry_type, "field 'freetryType'", TextView.class);
        target.freetryDate = Utils.findRequiredViewAsType(source, R.id.freetry_date, "field 'freetryDate'", TextView.class);
        target.mTagView = Utils.findRequiredViewAsType(source, R.id.probation_item_tag_layout, "field 'mTagView'", RelativeLayout.class);
        target.mTagText = Utils.findRequiredViewAsType(source, R.id.probation_item_info, "field 'mTagText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.freetryImg = null;
        target.freetryTitle = null;
        target.freetryType = null;
        target.freetryDate = null;
        target.mTagView = null;
        target.mTagText = null;

        // Clearing the target last is what makes any later unbind hit the check above.
        this.target = null;
    }
}
