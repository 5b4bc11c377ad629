/*
 * Shows a paged list of DiscountTry items loaded over Retrofit, with pull-to-refresh and
 * load-more. onRefresh resets currentPage to 1 and calls initTrialData(true), while onLoadMore
 * calls initTrialData(false) for the current page. Each successful response increments
 * currentPage. mProducts accumulates every loaded item and is handed to the adapter whole, and the
 * no-data layout is shown whenever it ends up empty. Both entry points check the network first,
 * and when it is unavailable they only reset the indicator and show a toast.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.TrialAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.DiscountTry;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class TryCollectionActivity extends com.calnelor.mrskin.activity.base.BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.collect_back)
    LinearLayout writingBack;
    @BindView(R.id.try_irecyclerview)
    IRecyclerView mRecyclerView;
    @BindView(R.id.no_data_layout)
    LinearLayout mNoDataLayout;

    private Context mContext;
    LoadMoreFooterView loadMoreFooterView;
    private TrialAdapter trialAdapter;
    private List<DiscountTry> mProducts = new ArrayList<>();
    /**
     * Page number sent in the next request. It starts at 1, is reset to 1 on refresh and is
     * incremented on each success, even when the batch is empty. For example, a refresh that loads
     * page 1 leaves it at 2, so the next load-more asks for page 2.
     */
    private int currentPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_collection);
        mContext = TryCollectionActivity.this;
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //设置分割线
        int margin = MrSkinApplication.getApplication().dp2px(15);
        int space = MrSkinApplication.getApplication().dp2px(10);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(margin,margin,space));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        trialAdapter = new TrialAdapter(this, false);
        trialAdapter.setCanDelete(true);
        mRecyclerView.setIAdapter(trialAdapter);

        // Posting defers the call until the view's message queue runs it, after onCreate has
        // returned, so the list starts in its refreshing state.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(true);
            }
        });
    }

    //刷新试用状态
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 11 and 12 makes the adapter reload its trial data; any other result is
        // ignored.
        if (requestCode == 11 && resultCode == 12) {
            trialAdapter.getTrialData();
        }
    }

    /**
     * Sends the user's authtoken and currentPage. isRefresh chooses whether the response replaces
     * mProducts or is appended to it.
     */
    private void initTrialData(boolean isRefresh){
        String authtoken = YKCurrentUserManager.getInstance().getUser().getAuth();
        Map<String, String> map = new HashMap<>();
        map.put("authtoken", authtoken);
        map.put("page", "" + currentPage);

        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        RetroFitUtil<List<DiscountTry>> retroFitUtil = new RetroFitUtil<>(mContext, RetroFactory.getIstance().getStringService().getCollectionTry(requestBody));
        retroFitUtil.request(new ResponseListener<List<DiscountTry>>() {
            @Override
            public void onSuccess(List<DiscountTry> products) {

                // The footer is hidden one second after the response rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }, 1000);
                currentPage++;

                // A refresh clears the accumulated items before the new page is added and stops
                // the pull indicator; a load-more keeps them.
                if (isRefresh) {
                    mProducts.clear();
                    mRecyclerView.setRefreshing(false);
                }
                mProducts.addAll(products);

                trialAdapter.refresh(mProducts);

                // Only a load-more that returns nothing shows this toast. An empty refresh instead
                // shows the no-data layout below.
                if (!isRefresh && products.size() == 0) {
                    Toast.makeText(mContext, R.string.task_no_task, Toast.LENGTH_SHORT).show();
                }

                if (mProducts.size() == 0){
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }else {
                    mNoDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                // currentPage is not advanced, so a retry asks for the same page. A refresh stops
                // its spinner, and a load-more hides the footer.
                if (isRefresh) {
                    mRecyclerView.setRefreshing(false);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            }
        });
    }

    @OnClick(R.id.collect_back)
    public void onViewClicked() {
        finish();
    }

    //刷新
    @Override
    public void onRefresh() {
        // The footer is hidden first, so a refresh never leaves a load-more indicator visible.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                }
            });
            ToastUtil.showTextToast(mContext, getString(R.string.intent_no));
        } else {
            // The page is reset only when the network check passes, so an offline refresh leaves
            // the paging position unchanged.
            currentPage = 1;
            initTrialData(true);
        }
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // The footer is set to LOADING before the network check. When offline, the posted runnable
        // sets it back to GONE so it does not stay in LOADING.
        if (loadMoreFooterView.canLoadMore() && trialAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(mContext)) {//请求网络
                initTrialData(false);
            } else {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });
                Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
