/*
 * Shows a paged list of users fetched through a presenter, with pull-to-refresh and load-more on
 * an IRecyclerView. loadData fills the shared value map with the current user's id and the page
 * index and passes it to listPresenter; the results come back through onSuccess or onFaild.
 * onSuccess advances page only when a non-empty batch arrives, so page always holds the index of
 * the next page to request. initView must run before any load, because it creates value, the data
 * list and the adapter, and loadData relies on listPresenter having been built in
 * createPresenters.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.IView.IReloadFollow;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.SuperUserListAdapter;
import com.calnelor.mrskin.model.data.SuperUserListData;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.requestData.SuperUserAllModel;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.util.FollowSynchronize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 顶级用户列表
 * </p>
 */
public class SuperUserListActivity extends BaseActivity implements ILoadView,
        View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
        IReloadFollow {
    /**
     * Footer of superUserList. It is set to LOADING before a load-more fetch and to GONE or
     * THE_END when the result arrives, and its canLoadMore decides whether onLoadMore fetches at
     * all.
     */
    private LoadMoreFooterView loadMoreFooterView;
    /** 请求列表Tag */
    private static final int LIST_TAG = 0;
    /** 列表对象 */
    private IRecyclerView superUserList;
    /** 页数 */
    private int page = 0;
    /** 加载数据的controller */
    private BasePresenter listPresenter;
    /**
     * 顶级用户列表
     */
    private ArrayList<SuperUserListData> superUserListDatas;
    /** 顶级用户列表对应的adapter */
    private SuperUserListAdapter superUserListAdapter;

    /**
     * Request parameters reused by every fetch, cleared and refilled in loadData and followState.
     * They become null in onDestroy, so no fetch may start after that point.
     */
    private HashMap<String, String> value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superuser_list);
        initView();
        setNetErrorView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the activity is registered with FollowSynchronize so that follow changes
        // made elsewhere can reach followState. It is removed again in onResume, which reloads
        // anyway.
        FollowSynchronize.getFollowSynchronize().addList(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FollowSynchronize.getFollowSynchronize().removeList(this);
        // Resetting to 0 makes onSuccess drop the old rows, so every return to the screen reloads
        // from the first page.
        page = 0;
        loadData();
    }

    @Override
    public void onDestroy() {
        // 页数初始化
        page = 0;
        super.onDestroy();
        value = null;
        // Also unregistered here, in case the activity is destroyed while still registered from
        // onPause.
        FollowSynchronize.getFollowSynchronize().removeList(this);
    }

    private void loadData() {
        // 加载数据的界面
        showLoading();
        // 顶级用户列表参数
        value.clear();
        value.put("user_id", YKCurrentUserManager.getInstance().getUser()
                .getId());
        // The page index is sent as decimal text. For example, after two non-empty batches page is
        // 2, so "page_index" is "2".
        value.put("page_index", String.valueOf(page));
        // 加载顶级用户列表的数据
        listPresenter.fetch(value);
    }

    @Override
    protected void reLoad() {
        super.reLoad();
        page = 0;
        // The list is emptied before fetching page 0. onSuccess would clear it anyway, but
        // emptying it here also matters on failure, where an empty list makes onFaild show the
        // error view.
        superUserListDatas.clear();
        loadData();
    }

    private void initView() {
        value = new HashMap<String, String>();
        // 顶级用户列表的model
        superUserListDatas = new ArrayList<SuperUserListData>();
        // 顶级用户列表对应的adapter
        superUserListAdapter = new SuperUserListAdapter(this, this);
        superUserList = (IRecyclerView) this.findViewById(R.id.superuser_list);
        this.setActivityTitle(R.string.super_user_title);

        superUserList.setLayoutManager(new LinearLayoutManager(this));
        superUserList.setIAdapter(superUserListAdapter);
        superUserList.setOnRefreshListener(this);
        superUserList.setOnLoadMoreListener(this);
        // Every footer status change in onSuccess, onFaild and onLoadMore goes through this
        // reference, so it must be taken after the view is found.
        loadMoreFooterView = (LoadMoreFooterView) superUserList
                .getLoadMoreFooterView();
    }

    /**
     * Toggles the loader: when mCustomButterfly reports that it is showing, the loader is hidden,
     * otherwise it is shown.
     */
    @Override
    public void showLoadView() {
        if (mCustomButterfly.isShowing()) {
            hideLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(ArrayList topicData, int tag) {
        hideLoading();
        superUserList.setRefreshing(false);
        if (page == 0) {
            superUserListDatas.clear();
            superUserListAdapter.setData(superUserListDatas);
        }
        if (topicData != null && topicData.size() > 0) {
            hideNetError();
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            page++;
            superUserListDatas.addAll(topicData);
            superUserListAdapter.setData(superUserListDatas);
        } else {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    /**
     * page is not advanced, so a retry requests the same page. The full error view appears only
     * when nothing has loaded yet; otherwise the existing rows stay and only a toast is shown.
     */
    @Override
    public void onFaild(Object data, int tag) {
        superUserList.setRefreshing(false);
        hideLoading();
        showNetErrorToast();
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (superUserListDatas.size() == 0) {
            showErrorView();
        }
    }

    @Override
    protected List createPresenters() {
        ArrayList<BasePresenter> presenters = new ArrayList<BasePresenter>();
        // Kept in listPresenter for the fetch calls and also returned in the list.
        listPresenter = new ArrayPresenter<SuperUserListData>(this, LIST_TAG);
        listPresenter.setModel(new SuperUserAllModel());
        presenters.add(listPresenter);
        return presenters;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_back:
            this.finish();
            break;

        default:
            break;
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Fetches only when the footer allows it and the list already has rows, so an empty list
        // never starts a load-more before the first page has arrived.
        if (loadMoreFooterView.canLoadMore()
                && superUserListAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadData();
        }
    }

    // 刷新
    @Override
    public void onRefresh() {
        page = 0;
        superUserList.setRefreshing(true);
        loadData();
    }

    @Override
    public void followState() {
        // Refetches page 0 without showing the loader. The guard skips the refetch until initView
        // has created the list and the adapter.
        if (superUserList != null && superUserListAdapter != null) {
            // 页数初始化
            page = 0;

            // 顶级用户列表参数
            value.clear();
            value.put("user_id", YKCurrentUserManager.getInstance().getUser()
                    .getId());
            value.put("page_index", String.valueOf(page));
            // 加载顶级用户列表的数据
            listPresenter.fetch(value);
        }
    }
}
