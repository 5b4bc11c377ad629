package com.calnelor.mrskin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.footer.LoadMoreFooterView;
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

/**
 * 免费试用列表：和折扣试用是同一种列表（TrialAdapter 按 try_type 换布局），
 * 数据是 newtry/list 里 try_type 为 1 的试用。详情页申请成功返回 1 时，刚点开的那条显示已申请。
 */
public class ProbationCenterFragment extends TryDiscountFragment {

    private static final String FREE_TRY = "1";
    private TrialAdapter mAdapter;
    private List<DiscountTry> mFreeProducts = new ArrayList<>();
    private int mPage = 1;

    public ProbationCenterFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_recyclerview_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        int spacing = MrSkinApplication.getApplication().dp2px(15);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacing, spacing, MrSkinApplication.getApplication().dp2px(10)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        mAdapter = new TrialAdapter(this, false);
        mRecyclerView.setIAdapter(mAdapter);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.setRefreshing(true);
                }
            }
        });
        // 登录状态变了（申请状态跟着用户变）重新加载
        FollowSynchronize.getFollowSynchronize().addList(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TrialAdapter.REQUEST_CODE && resultCode == 1) {
            mAdapter.tryFreeState = true;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initFreeTryData(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            map.put("uid", YKCurrentUserManager.getInstance().getUser().getId());
        }
        map.put("page_index", mPage + "");
        map.put("try_type", FREE_TRY);
        new RetroFitUtil<List<DiscountTry>>(getActivity(), RetroFactory.getIstance().getStringService()
                .getTodayTry(RetroFactory.getIstance().getrequestBody(map)))
                .request(new ResponseListener<List<DiscountTry>>() {
                    @Override
                    public void onSuccess(List<DiscountTry> products) {
                        if (mRecyclerView == null) {
                            return;
                        }
                        mPage++;
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        if (isRefresh) {
                            mRecyclerView.setRefreshing(false);
                            mFreeProducts.clear();
                        } else if (products.size() == 0) {
                            Toast.makeText(getActivity(), R.string.task_no_task, Toast.LENGTH_SHORT).show();
                        }
                        mFreeProducts.addAll(products);
                        mAdapter.refresh(mFreeProducts);
                        mNoDataLayout.setVisibility(mFreeProducts.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail() {
                        if (mRecyclerView != null) {
                            mRecyclerView.setRefreshing(false);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                }
            });
            ToastUtil.showTextToast(getActivity(), getString(R.string.intent_no));
        } else {
            mPage = 1;
            initFreeTryData(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            initFreeTryData(false);
        }
    }
}
