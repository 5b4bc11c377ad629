/*
 * Generic presenter that connects a model to an ILoadView. fetch hands its tag to the model and
 * registers itself as the callback. The model's success or failure comes back here and is
 * forwarded to the view with the tag unchanged.
 */
package com.calnelor.mrskin.presenter;

import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.model.managers.base.YKCallBack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表数据的 presenter：模型的结果带着 tag 交给页面
 */
public class ArrayPresenter<T> extends BasePresenter<ILoadView<T>> implements YKCallBack<T> {

    private int mTag;

    /**
     * Sets neither a view nor a tag here.
     */
    public ArrayPresenter() {
    }

    public ArrayPresenter(ILoadView view) {
        // Uses tag 0.
        this(view, 0);
    }

    public ArrayPresenter(ILoadView view, int tag) {
        mView = view;
        mTag = tag;
    }

    @Override
    public void fetch(HashMap params) {
        // Without a model, fetch does nothing and the view gets no callback.
        if (mModel != null) {
            mModel.setTag(mTag);
            mModel.loadData(params, this);
        }
    }

    @Override
    public void callBack(ArrayList<T> datas, int tag) {
        if (mView != null) {
            mView.onSuccess(datas, tag);
        }
    }

    @Override
    public void callBackFail(int tag) {
        if (mView != null) {
            // Failures reach the view with null as the data argument.
            mView.onFaild(null, tag);
        }
    }
}
