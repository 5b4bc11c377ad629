/*
 * Shows a paged, pull-to-refresh vertical list of ranking items for one id and sort type, loaded
 * from the server. The id and type travel in the argument bundle, are read back in onCreateView,
 * and go into every request with the current page index. A refresh resets the page counter to zero
 * and replaces the list, while scrolling to the end appends the next page; both go through
 * initData, whose callback advances currentPage only when a page is accepted. After the view is
 * created, a posted call switches the list into its refreshing state.
 */
package com.calnelor.mrskin.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.ClassifyAdapter;
import com.calnelor.mrskin.model.data.RanklistClassifyInfo;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Allows the two-argument constructor below, which Android lint otherwise flags on fragments.
 */
@SuppressLint("ValidFragment")
public class ClassifyFragment extends Fragment implements OnRefreshListener,OnLoadMoreListener {
    private View rootView;
    private Context mContext;
    private IRecyclerView mRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Zero-based page index sent as page_index; it is reset by onRefresh and onDestroyView and
     * raised by one after each accepted page.
     */
    private int currentPage = 0;
    private ClassifyAdapter mAdapter;
    private String id;
    private int type;
    /**
     * Everything the adapter shows: replaced by a refresh result, extended by a load-more result.
     */
    private List<RanklistClassifyInfo.ListBean> mList = new ArrayList<>();

    public ClassifyFragment() {
    }

    /**
     * The values go both into the fields and into the arguments, so a copy rebuilt by the system
     * through the empty constructor can still read them in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public ClassifyFragment(int mType, String mId) {
        this.type = mType;
        this.id = mId;
        Bundle args = new Bundle();
        args.putInt("type", mType);
        args.putString("id", mId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Requires arguments to have been set, as the two-argument constructor does; reading them
        // here rather than trusting the fields keeps a recreated fragment correct.
        type = getArguments().getInt("type");
        id = getArguments().getString("id");
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_recyclerview_layout,null);
        initView(rootView);
        return rootView;
    }

    private void initView(View view){
        mContext = getActivity();
        mRecyclerView = (IRecyclerView) view.findViewById(R.id.product_irecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Kept so onLoadMore and the request callbacks can switch the footer between LOADING and
        // GONE.
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mAdapter = new ClassifyAdapter(getActivity());
        mRecyclerView.setIAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted so setRefreshing runs only after the list view is attached to the window.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(true);
            }
        });
    }


    /**
     * isRefresh chooses both how the result is merged (replace or append) and which indicator is
     * stopped.
     */
    private void initData(final boolean isRefresh) {
        if (!AppUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showTextToast(mContext, getString(R.string.intent_no));
            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        // ranking_type is fixed at "2" and sort carries the type; for example, a first refresh
        // sends page_index "0" and the next load-more sends "1".
        map.put("ranking_type","2");
        map.put("sort",""+type);
        map.put("page_index",""+currentPage);
        RequestBody body = RetroFactory.getIstance().getrequestBody(map);

        RetroFitUtil util = new RetroFitUtil(mContext, RetroFactory.getIstance().getStringService().getRankListClassify(body));
        util.request(new ResponseListener<RanklistClassifyInfo>() {

            public void onSuccess(RanklistClassifyInfo result) {
                if (result != null){
                    if(isRefresh) {
                        mRecyclerView.setRefreshing(false);
                        mList.clear();
                        mList = result.getList();
                    } else {
                        mList.addAll(result.getList());
                    }
                    // The footer is hidden one second later on every non-null result, whether or
                    // not the page was empty.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);}
                    }, 1000);
                    // A load-more that brings an empty page shows the toast and keeps the page
                    // counter; otherwise the counter advances and the adapter gets the full list.
                    if (!isRefresh && result.getList().size() <= 0) {
                        ToastUtil.showTextToast(getActivity(), getString(R.string.task_no_task));
                    } else {
                        currentPage++;
                        mAdapter.updateData(mList,type);
                    }
                }
            }

            // A failure stops the refresh spinner or hides the footer and does not advance the
            // page, so the next scroll asks for the same page again.
            public void onFail() {
                if (isRefresh) {
                    mRecyclerView.setRefreshing(false);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Loads more only when the footer allows it and the list already has rows, so an empty
        // list never asks for a later page before a refresh has filled it.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                initData(false);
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
    public void onRefresh() {
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            // Reset before the request so a refresh fetches page 0; on success, onSuccess moves
            // the counter to 1.
            currentPage = 0;
            initData(true);
        } else {
            // Without a network, the footer is hidden and a toast is shown; no request is sent.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            });
            Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Starts the paging again from page 0 when the view is rebuilt.
        currentPage = 0;
    }
}
