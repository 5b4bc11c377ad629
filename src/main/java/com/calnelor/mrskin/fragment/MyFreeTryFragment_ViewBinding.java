/*
 * Assigns the two buttons and the ViewPager of a MyFreeTryFragment from the inflated view by id,
 * each lookup requiring a view of the named type. unbind sets those three fields and its own
 * target to null. Calling unbind again finds target null and throws IllegalStateException.
 */
package com.calnelor.mrskin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

public class MyFreeTryFragment_ViewBinding<T extends MyFreeTryFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyFreeTryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.allTry = Utils.findRequiredViewAsType(source, R.id.free_all_try, "field 'allTry'", Button.class);
        target.successTry = Utils.findRequiredViewAsType(source, R.id.free_success_try, "field 'successTry'", Button.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.try_vp_view, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.allTry = null;
        target.successTry = null;
        target.mViewPager = null;

        this.target = null;
    }
}
