/*
 * Shows a paged list of discount-trial items in a pull-to-refresh recycler view and loads them
 * page by page from a remote service. onRefresh resets currentPage to 1 and calls
 * initTrialData(true), which replaces the accumulated mProducts list; onLoadMore calls
 * initTrialData(false), which appends to it. Each successful response advances currentPage, so the
 * next load asks for the following page. The fragment also registers with FollowSynchronize, whose
 * followState callback runs a full refresh while the views are still bound.
 */
package com.calnelor.mrskin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.IReloadFollow;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.TrialAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.DiscountTry;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class TryDiscountFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, IReloadFollow {
    TrialAdapter trialAdapter;
    /**
     * onActivityResult reloads only when both this request code and RESULT_CODE match.
     */
    public static final int REQUEST_CODE = 0x000b;
    public static final int RESULT_CODE = 0x000c;
    private Context mContext;
    /**
     * Sent as page_index. It starts at 1, onRefresh resets it to 1, and each successful load
     * increments it: a refresh loads page 1 and leaves 2 for the next load-more.
     */
    int currentPage = 1;
    Unbinder unbinder;
    @BindView(R.id.product_irecyclerview)
    IRecyclerView mRecyclerView;

    @BindView(R.id.no_data_layout)
    LinearLayout mNoDataLayout;
    /**
     * Holds the items of all pages loaded so far. Only a successful refresh clears it, and the
     * adapter always gets this whole list.
     */
    List<DiscountTry> mProducts = new ArrayList<>();
    LoadMoreFooterView loadMoreFooterView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_recyclerview_layout, null);
        // Binding must come before initView, which uses the bound recycler view.
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        initView();
        // This registration is only undone in onDestroy, not onDestroyView. A followState()
        // between the two skips the reload, since ButterKnife has already cleared the views.
        FollowSynchronize.getFollowSynchronize().addList(this);
        return view;
    }


    private void initView() {

        // 15dp and 10dp are converted to pixels for the item decoration, and the int cast drops
        // any fraction.
        int spacingInPixels = (int) MrSkinApplication.getApplication().dp2px(15);
        int spacingInPixelsLine = (int) MrSkinApplication.getApplication().dp2px(10);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels, spacingInPixels, spacingInPixelsLine));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Cached so that onLoadMore and the network callbacks can change the footer status.
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        trialAdapter = new TrialAdapter(this, false);

        mRecyclerView.setIAdapter(trialAdapter);
        // Posted, so the refresh indicator is set only after the recycler view has been attached
        // and laid out.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request/result pair is passed to super only and causes no reload.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            trialAdapter.getTrialData();
        }
    }


    void initTrialData(final boolean isRefresh) {

        String userId;
        Map<String, String> map = new HashMap<>();
        // uid is sent only for a logged-in user; an anonymous request carries just page_index.
        if (YKCurrentUserManager.getInstance().isLogin()) {
            userId = YKCurrentUserManager.getInstance().getUser().getId();
            map.put("uid", userId);
        }
        // The page number is sent as a decimal string, e.g. "1".
        map.put("page_index", currentPage + "");

        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<List<DiscountTry>>(mContext, RetroFactory.getIstance().getStringService().getDiscountTry(requestBody))
                .request(new ResponseListener<List<DiscountTry>>() {

                    @Override
                    public void onSuccess(List<DiscountTry> products) {
                        // Hides the footer after 1000 ms through a Handler bound to the calling
                        // thread's looper.
                        new Handler()
                                .postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                    }
                                }, 1000);
                        // Advanced before any view checks, so the next request asks for the
                        // following page even if the views are gone.
                        currentPage++;

                        // Old items are dropped only after the new page has arrived, so a failed
                        // refresh keeps the previous list on screen.
                        if (isRefresh && mRecyclerView != null) {
                            mRecyclerView.setRefreshing(false);
                            mProducts.clear();
                            Log.d("TryFragment", "-----followState()--Onfresh()");
                        }
                        mProducts.addAll(products);
                        // The adapter receives the full accumulated list each time, not just the
                        // new page.
                        trialAdapter.refresh(mProducts);

                        if (isRefresh && mRecyclerView != null && mProducts.size() > 0 && mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(0);

                        }

                        // An empty page during load-more shows a toast. An empty refresh shows the
                        // no-data layout below instead.
                        if (!isRefresh && products.size() == 0) {
                            Toast.makeText(mContext, R.string.task_no_task, Toast.LENGTH_SHORT).show();
                        }

                        // This field is null once onDestroyView has unbound, so a response that
                        // arrives after the view is gone stops here.
                        if (mNoDataLayout == null) {
                            return;
                        }
                        // For example, a refresh that returns zero items leaves mProducts empty,
                        // which shows this layout.
                        if (mProducts.size() == 0) {
                            mNoDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            mNoDataLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFail() {
                        // On failure the refresh spinner is stopped. A failed load-more hides
                        // the footer, so canLoadMore allows another attempt.
                        if (isRefresh && mRecyclerView != null) {
                            mRecyclerView.setRefreshing(false);
                        }
                        if (!isRefresh) {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound fields; followState and the callbacks then find them null.
        unbinder.unbind();

    }

    @Override
    public void onRefresh() {
        //刷新
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        // Offline, the spinner is stopped on the next frame and currentPage is left as it was.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                }
            });
            ToastUtil.showTextToast(getActivity(), getString(R.string.intent_no));
        } else {
            // Resetting to 1 makes initTrialData(true) request the first page.
            currentPage = 1;
            initTrialData(true);
        }
    }

    @Override
    public void onLoadMore() {
        //加载更多
        if (loadMoreFooterView.canLoadMore() && trialAdapter.getItemCount() > 0) {
            // The footer stays LOADING until the success callback, the failure callback or the
            // offline branch sets it back to GONE.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                initTrialData(false);
            } else {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });
                Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void followState() {
        Log.d("TryFragment", "-----followState()");
        // mRecyclerView is null after onDestroyView, so a follow change then triggers no reload.
        if (mRecyclerView == null) {
            return;
        }
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super, so the synchronizer stops calling followState on this
        // instance.
        FollowSynchronize.getFollowSynchronize().removeList(this);
        super.onDestroy();
    }
}
