/*
 * Base fragment that wraps subclass content in a shared layout with a content frame and an error
 * frame. It ties one or more presenters to the fragment's lifecycle. Subclasses supply presenters,
 * content and a reload action. Helpers switch between the content and error frames, show toasts,
 * and show a loading dialog that is dismissed after a delay.
 */
package com.calnelor.mrskin.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.List;

/**
 * The subclass must itself implement V, because onCreateView casts this to V unchecked.
 */
public abstract class BaseTitleFragment<V, T extends BasePresenter<V>> extends Fragment {

    /**
     * Extra presenters beyond mPresenter, each attached and detached the same way. Either may be
     * null.
     */
    private List<T> mPresenters;
    protected CustomButterfly mCustomButterfly;

    protected View view;
    protected T mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Presenters exist before content is built, but they are only attached once the content
        // views exist.
        mPresenter = createPresenter();
        mPresenters = createPresenters();
        view = inflater.inflate(R.layout.fragment_base_title, container, false);
        // This must run before createContent, which receives mContentLayout and would otherwise
        // get null.
        initBaseView(view);
        createContent(mContentLayout);
        if (mPresenter != null) {
            // Attaching after createContent lets presenter callbacks reach views the subclass has
            // already set up.
            mPresenter.attachView((V) this);
        }
        if (mPresenters != null) {
            for (T presenter : mPresenters) {
                presenter.attachView((V) this);
            }
        }
        return view;
    }

    protected abstract T createPresenter();

    protected abstract List<T> createPresenters();

    protected abstract void createContent(FrameLayout contentLayout);

    /**
     * Called when the user taps the retry area inflated by setNetErrorView.
     */
    protected abstract void reLoad();

    protected void showToastText(int toast) {
        Toast.makeText(MrSkinApplication.getApplication(), toast, Toast.LENGTH_SHORT).show();
    }

    protected void showToastText(String toastTxt) {
        Toast.makeText(MrSkinApplication.getApplication(), toastTxt, Toast.LENGTH_SHORT).show();
    }

    protected void showNetErrorToast() {
        ToastUtil.showTextToast(MrSkinApplication.getApplication(), getResources().getString(R.string.intent_no));
    }

    protected void showLoading() {
        mCustomButterfly = CustomButterfly.show(getActivity());
    }

    protected void hideLoading() {
        // 延迟关闭加载窗口
        Handler handler = new Handler();
        // Dismissal runs 1000 ms later on the creating thread's looper. The dialog shown at the
        // time of this call is the one dismissed, even if showLoading runs again within that second.
        final CustomButterfly butterfly = mCustomButterfly;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.dismissDialogSafe(butterfly);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenters are detached in onDestroy rather than onDestroyView, so they stay attached
        // while only the view is torn down.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mPresenters != null) {
            for (T presenter : mPresenters) {
                presenter.detachView();
            }
        }

    }

    private FrameLayout mContentLayout;
    private FrameLayout mErrorLayout;
    private RelativeLayout errorReleaseRelativeLayout;

    private void initBaseView(View view) {
        // Both frames come from fragment_base_title. The content and error helpers below depend on
        // these ids.
        mContentLayout = (FrameLayout) view.findViewById(R.id.view_base);
        mErrorLayout = (FrameLayout) view.findViewById(R.id.view_error);
    }

    protected void setNetErrorView() {
        // Clearing first keeps repeated calls from stacking error layouts.
        mErrorLayout.removeAllViews();
        // Inflating with a root attaches the layout to it and returns that root, so errorView is
        // mErrorLayout itself and the lookup searches inside it.
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.intent_error,
                mErrorLayout);
        errorReleaseRelativeLayout = (RelativeLayout) errorView.findViewById(R.id.errorReleaseRelativeLayout);
        errorReleaseRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoad();
            }
        });
    }

    /**
     * Only toggles visibility, so setNetErrorView must have filled the error frame beforehand or
     * it shows empty.
     */
    protected void showErrorView() {
        mContentLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    protected void hideNetError(){
        mContentLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * @param layoutId 显示：自定义的错误抬头图文
     */
    protected View showOtherView(int layoutId) {
        // Null checks let this run before onCreateView has assigned the frames.
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.GONE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.removeAllViews();
        }
        // Returns mErrorLayout, not the inflated child. Callers should look up their views inside
        // it. If mErrorLayout is null, the inflated view is returned unattached instead.
        View customView = LayoutInflater.from(getActivity()).inflate(layoutId, mErrorLayout);

        return customView;
    }

}
