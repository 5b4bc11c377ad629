/*
 * A page base that wraps each subclass layout in a shared frame holding a title bar, a content
 * area and an error area. It also ties a list of presenters to the activity's life: onCreate asks
 * the subclass for them and attaches each to this activity, and onDestroy detaches them.
 * setContentView must run before any title, content or error helper, because those views are
 * looked up there. showLoading shows a loading indicator at once, and hideLoading closes it one
 * second later.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.List;

/**
 * 带标题栏的页面基类：内容放在 activity_base_title 的内容区，另有错误区；标题栏在设了标题后才显示
 * （自带标题的页面只显示它自己的）；
 * onCreate 时创建并关联 presenter，onDestroy 时解除
 */
public abstract class BaseActivity extends com.calnelor.mrskin.activity.base.BaseActivity {

    /**
     * Null when the subclass returns null; both loops check for that.
     */
    private List<BasePresenter> mPresenters;
    protected CustomButterfly mCustomButterfly;
    /**
     * Set true by showLoading and false by hideLoading, which is before the indicator actually
     * closes.
     */
    protected boolean isLoading;

    protected View mView;
    protected View activity_sub_title;

    private RelativeLayout mTitleLayout;
    private TextView mTitle;
    private ImageView mReturnBtn;
    private FrameLayout mContentLayout;
    private FrameLayout mErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 子类在 super.onCreate 之后就会用到 presenter
        mPresenters = createPresenters();
        if (mPresenters != null) {
            for (BasePresenter presenter : mPresenters) {
                presenter.attachView(this);
            }
        }
    }

    /**
     * Returned elements must be BasePresenter, since both loops iterate them as that type; null
     * means there are no presenters.
     */
    protected abstract List createPresenters();

    /**
     * 错误页被点击时重新加载
     */
    protected void reLoad() {
        // The base version only swaps the error area out for the content area.
        hideNetError();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The window gets the shared frame, not the requested layout; the subclass layout is
        // inflated into its content area below.
        super.setContentView(R.layout.activity_base_title);
        mTitleLayout = (RelativeLayout) findViewById(R.id.activity_title_layout);
        mTitle = (TextView) findViewById(R.id.activity_title);
        activity_sub_title = findViewById(R.id.activity_right_title);
        mReturnBtn = (ImageView) findViewById(R.id.activity_return_btn);
        mContentLayout = (FrameLayout) findViewById(R.id.view_base);
        mErrorLayout = (FrameLayout) findViewById(R.id.view_error);
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflated with the content area as parent but not attached, so its layout params are
        // kept, then added by hand.
        mView = LayoutInflater.from(this).inflate(layoutResID, mContentLayout, false);
        mContentLayout.addView(mView);
    }

    protected void setActivityTitle(int strRes) {
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitle.setText(strRes);
    }

    protected void setMTitleColor(int colorValue) {
        mTitle.setTextColor(colorValue);
    }

    protected void setTitleBG(int colorRes) {
        mTitleLayout.setBackgroundResource(colorRes);
    }

    protected void setSubTitle(int strRes) {
        ((TextView) activity_sub_title).setText(strRes);
        activity_sub_title.setVisibility(View.VISIBLE);
    }

    protected void setReturnBtn(int drawableRes) {
        mReturnBtn.setImageResource(drawableRes);
    }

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
        isLoading = true;
        // The returned indicator is kept so that hideLoading can close it later.
        mCustomButterfly = CustomButterfly.show(this);
    }

    protected void hideLoading() {
        isLoading = false;
        // 延迟关闭加载窗口
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second later and closes whichever indicator the field holds at that
                // moment.
                AppUtil.dismissDialogSafe(mCustomButterfly);
            }
        }, 1000);
    }

    /**
     * 把 intent_error 放进错误区，点击时 reLoad；错误区由 showErrorView 显示
     */
    protected void setNetErrorView() {
        // Cleared first, so repeated calls leave a single error view.
        mErrorLayout.removeAllViews();
        // With a parent given and no attach flag, inflate attaches the layout and returns the
        // error area itself, so the lookup below searches inside it.
        View errorView = LayoutInflater.from(this).inflate(R.layout.intent_error, mErrorLayout);
        errorView.findViewById(R.id.errorReleaseRelativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoad();
            }
        });
    }

    protected void showErrorView() {
        // This method and hideNetError swap the two areas, so only one of them shows at a time.
        mContentLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    protected void hideNetError() {
        mContentLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are detached after the superclass teardown has run.
        if (mPresenters != null) {
            for (BasePresenter presenter : mPresenters) {
                presenter.detachView();
            }
        }
    }
}
