/*
 * Shows a paged list of exchange records that grows by pull-to-refresh and load-more. onCreate
 * sets up the list, then initValue sends the authtoken and the current page index through the
 * presenter built in createPresenters, and results come back through onSuccess or onFaild. The
 * page field is shared state: refresh resets it to 0, and each non-empty result advances it, so
 * the next request asks for the following page.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.ExChangeAdapter;
import com.calnelor.mrskin.model.data.ExChangeData;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.requestData.ExChangeModel;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExChangeActivity extends BaseActivity implements ILoadView , OnLoadMoreListener, OnRefreshListener {

    private static final int EX_CHANGE_TAG = 0x00;
    private IRecyclerView ex_list;
    private BasePresenter exChangePresenter;
    private ExChangeAdapter exChangeAdapter;
    private ArrayList<ExChangeData> exChangeDatas;
    private HashMap<String, String> value;
    /**
     * Index of the next page to request; only a non-empty result moves it forward, so a failed or
     * empty load repeats the same index.
     */
    private int page = 0;
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_layout);
        setActivityTitle(R.string.u_record);
        setMTitleColor(getResources().getColor(R.color.black));
        initView();
        initValue();
    }



    private void initView() {
        value = new HashMap<>();
        exChangeDatas = new ArrayList<>();
        exChangeAdapter = new ExChangeAdapter();
        ex_list = (IRecyclerView) findViewById(R.id.ex_list);
        ex_list.setLayoutManager(new LinearLayoutManager(this));
        ex_list.setIAdapter(exChangeAdapter);
        ex_list.setOnRefreshListener(this);
        ex_list.setOnLoadMoreListener(this);
        loadMoreFooterView = (LoadMoreFooterView) ex_list.getLoadMoreFooterView();
        // The loading indicator stays up until onSuccess or onFaild calls hideLoading.
        showLoading();
    }

    @Override
    public void showLoadView() {

    }
    @Override
    public void onSuccess(ArrayList topicData, int Tag) {
        ex_list.setRefreshing(false);
        // Example: a refresh sets page to 0; a reply of 10 records clears the old list, appends
        // them and sets page to 1, so the next load-more sends page_index 1.
        if (topicData != null && topicData.size() > 0){
            if (page == 0){
                exChangeDatas.clear();
            }
            page++;
            exChangeDatas.addAll(topicData);
            exChangeAdapter.setData(exChangeDatas);
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        }else{
            // An empty or null reply leaves page and the list unchanged and only shows a toast.
            showToastText("没有更多数据了");
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        }
        hideLoading();
    }

    @Override
    public void onFaild(Object data, int Tag) {
        ex_list.setRefreshing(false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        hideLoading();
    }
    /**
     * Rebuilds the parameter map on each call so no stale entries carry over; exChangePresenter
     * must already have been set by createPresenters before this runs.
     */
    private void initValue() {
        value.clear();
        value.put("authtoken",YKCurrentUserManager.getInstance().getUser().getToken());
        value.put("page_index",String.valueOf(page));
        exChangePresenter.fetch(value);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected List createPresenters() {
        List<BasePresenter> list=new ArrayList<>();
        exChangePresenter=new ArrayPresenter(this, EX_CHANGE_TAG);
        exChangePresenter.setModel(new ExChangeModel());
        list.add(exChangePresenter);
        return list;
    }

    @Override
    public void onLoadMore() {
        // Only after the first page, and not while a page is still on its way.
        if (loadMoreFooterView.canLoadMore() && exChangeAdapter.getItemCount() > 0) {
            // Both onSuccess and onFaild set the footer back to GONE, which ends this loading
            // state.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            initValue();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page before the request makes the next successful reply clear the list instead
        // of appending to it.
        page = 0;
        ex_list.setRefreshing(true);
        initValue();
    }
}
