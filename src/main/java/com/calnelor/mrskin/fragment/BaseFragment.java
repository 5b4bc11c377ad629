/*
 * Gives subclasses a fixed presenter lifecycle. onCreateView asks the subclass for a presenter,
 * then for its view, and then attaches the presenter to the fragment. onDestroy detaches it. A
 * subclass that returns null from createPresenter gets no attach or detach calls.
 */
package com.calnelor.mrskin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.util.ToastUtil;

/**
 * 只有一个 presenter 的 fragment 基类：界面由子类的 createView 给出，
 * presenter 在界面创建前生成、创建后关联，onDestroy 时解除
 */
public abstract class BaseFragment extends Fragment {

    protected BasePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is made before createView runs, so a subclass can already use mPresenter
        // while building its views. Attaching waits until the view exists.
        mPresenter = createPresenter();
        View view = createView(inflater, container, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract BasePresenter createPresenter();

    protected void showNetErrorToast() {
        ToastUtil.showTextToast(MrSkinApplication.getApplication(), getResources().getString(R.string.intent_no));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaching happens in onDestroy rather than onDestroyView, so the presenter stays
            // attached while the fragment is kept without a view.
            mPresenter.detachView();
        }
    }
}
