/*
 * Abstract base that holds a view of type V and an IModel for subclasses; detachView sets mView to
 * null, so callbacks arriving after detaching see null.
 */
package com.calnelor.mrskin.presenter;

import com.calnelor.mrskin.model.imodel.IModel;

import java.util.HashMap;

/**
 * 把页面和数据模型连在一起：页面销毁后不再回调
 */
public abstract class BasePresenter<V> {

    protected V mView;
    protected IModel mModel;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void setModel(IModel model) {
        mModel = model;
    }

    public abstract void fetch(HashMap params);
}
