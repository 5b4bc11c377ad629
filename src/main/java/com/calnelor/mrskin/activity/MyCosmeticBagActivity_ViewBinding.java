/*
 * Binds MyCosmeticBagActivity's add-product ImageView from the source view on construction, and
 * clears that field and the held target on unbind.
 */
package com.calnelor.mrskin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;

/**
 * ButterKnife binding for MyCosmeticBagActivity: finds its add-product button.
 */
public class MyCosmeticBagActivity_ViewBinding<T extends MyCosmeticBagActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MyCosmeticBagActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.addProductBtn = Utils.findRequiredViewAsType(source, R.id.add_product_btn, "field 'addProductBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.addProductBtn = null;

        this.target = null;
    }
}
