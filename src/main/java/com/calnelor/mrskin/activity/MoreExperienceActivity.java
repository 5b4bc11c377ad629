/*
 * Shows a two-column staggered grid of experience entries for the ID passed in the launching
 * intent, loading them one page at a time through a presenter. onCreate builds the views and then
 * calls initData, which shows a loading indicator and requests page 0. Pull-to-refresh resets the
 * page counter to 0, and load-more requests the page held in mPn. Each response reaches complete
 * through onSuccess, which replaces or extends the list, marks the end of the data, or shows an
 * error layout when nothing is loaded. Tapping the error layout retries from page 0 while the list
 * is still empty.
 */
package com.calnelor.mrskin.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.ExperienceMoreAdapter;
import com.calnelor.mrskin.model.data.MoreExperienceData;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKExperienceTag;
import com.calnelor.mrskin.model.requestData.MoreExperienceModel;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreExperienceActivity extends BaseActivity implements ILoadView, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private IRecyclerView iRecyclerView;
    private BasePresenter infoPresenter;
    /**
     * Page number sent as "page". When it is 0, the next response replaces the list. It only
     * advances after a non-empty page arrives, so an empty or failed load asks for the same page
     * again.
     */
    private int mPn = 0;
    private CustomButterfly mCustomButterfly = null;
    private RelativeLayout mErrorRelativeLayout;
    private boolean isViewPrepared = true;
    /**
     * Stays true until the first response reaches complete, and onRefresh ignores pull-to-refresh
     * while it is true.
     */
    private boolean isFirst = true;
    private StaggeredGridLayoutManager layoutManager;
    private LoadMoreFooterView loadMoreFooterView;
    private boolean isVisibleToUser = true;
    private RelativeLayout mDataNullLayout;
    private boolean isFinish = false;
    private String expId;//原创分享的相关ID
    private String TagID;
    private YKExperienceTag tag;
    private ArrayList<MoreExperienceData> topicData;//原创分享相关数据源
    private ExperienceMoreAdapter mRecAdapter;
    ArrayList<YKExperience> topicDatad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.experience_recycler);
        this.getIntent().getExtras();
        // This ID is sent as "id" in every request; getStringExtra gives null if the extra is
        // absent.
        expId = this.getIntent().getStringExtra("expId");
        initView();
        initData();
        setNetErrorView();
    }

    private void initView() {
        setActivityTitle(R.string.moreexperience);
        mRecAdapter = new ExperienceMoreAdapter(this);
        topicData = new ArrayList<>();
        mDataNullLayout = (RelativeLayout) mView.findViewById(R.id.experienceno_null_layout);
        mDataNullLayout.setOnClickListener(this);
        iRecyclerView = (IRecyclerView) mView.findViewById(R.id.experience_list);
        mErrorRelativeLayout = (RelativeLayout) mView.findViewById(R.id.experienceErrorLayout);
        mErrorRelativeLayout.setOnClickListener(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        iRecyclerView.setLayoutManager(layoutManager);
        // The footer is kept in a field so complete and onLoadMore can read and set its load
        // status.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setIAdapter(mRecAdapter);
        iRecyclerView.setOnRefreshListener(this);//设置下拉刷新监听
        iRecyclerView.setHasFixedSize(true);
        iRecyclerView.setOnLoadMoreListener(this);//设置上拉加载更多监听
        iRecyclerView.setRefreshEnabled(true);//设置是否可以下拉刷新
        iRecyclerView.setLoadMoreEnabled(true);//设置是否可以上拉刷新
        // software rendering for this device model
        if ("Mi-4c".equals(Build.MODEL)) {
            iRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        iRecyclerView.addItemDecoration(decoration);
    }

    @Override
    protected List createPresenters() {
        List<BasePresenter> list = new ArrayList<>();
        // The presenter is also kept in a field so loadData can set its model and fetch through
        // it.
        infoPresenter = new ArrayPresenter(this);
        list.add(infoPresenter);
        return list;
    }


    /**
     * A null argument counts as a failed request, an empty list as the end of the data, and
     * anything else as a new page. For example, with mPn at 2 a page of 10 items is appended, the
     * adapter gets the full list and mPn becomes 3; an empty page sets the THE_END footer, shows a
     * toast and leaves mPn at 2.
     */
    public synchronized void complete(final ArrayList<MoreExperienceData> topicData) {
        isFirst = false;
        iRecyclerView.setRefreshing(false);//刷新完成关闭动画
        // The clear happens before the result is checked, so a failed refresh also leaves
        // topicData empty, and showErrorView1 then shows the error layout.
        if (mPn == 0) {//刷新
            this.topicData.clear();
        }
        if (topicData != null) {//没有发生错误
            hideErrorView1();
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            if (topicData != null && topicData.size() > 0) {
                this.topicData.addAll(topicData);
                mRecAdapter.setData(this.topicData);
                mPn++;
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                showToastText("没有更多数据了");//地下已经没有数据了
            }
        } else {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            // The grid is hidden only when nothing is held; otherwise the loaded items stay on
            // screen.
            if (this.topicData == null || this.topicData.size() == 0) {
                iRecyclerView.setVisibility(View.GONE);
            }
            // Network availability only chooses the toast text, request error or no network; the
            // error layout call runs in both branches.
            if (AppUtil.isNetworkAvailable(this)) {
                showToastText(R.string.intent_error);
                showErrorView1();
            } else {
                showErrorView1();
                showToastText(R.string.intent_no);
            }
        }
        // Load-more is enabled again after every response, whether it succeeded or failed.
        iRecyclerView.setLoadMoreEnabled(true);//不论有没有更多数据都要允许继续下拉加载更多
        hideLoading();
    }

    /**
     * 展示网络异常view
     */
    private void showErrorView1() {
        // The error layout replaces the grid only when no items are held; with items on screen a
        // failure shows just a toast.
        if (topicData.size() <= 0) {
            iRecyclerView.setVisibility(View.GONE);
            mErrorRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏掉网络异常view
     */
    private void hideErrorView1() {
        iRecyclerView.setVisibility(View.VISIBLE);
        mErrorRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadView() {
        mCustomButterfly = CustomButterfly.show(this);
    }

    @Override
    public void onSuccess(ArrayList arrayList, int Tag) {
        // Every successful result goes to complete whatever its tag; the raw list is passed as the
        // page data.
        complete(arrayList);
    }

    @Override
    public void onFaild(Object Content, int Tag) {

    }

    @Override
    public void onRefresh() {//下拉刷新
        if (AppUtil.isNetworkAvailable(this)) {
            // During the initial load the refresh spinner is turned off at once instead of
            // starting a second request for page 0.
            if (!isFirst) {
                iRecyclerView.setRefreshing(true);
                mPn = 0;
                loadData();
            } else {
                iRecyclerView.setRefreshing(false);
            }
        } else {
            // Posted to the view's queue so the spinner is stopped after the current callback
            // returns.
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(false);
                }
            });
            showToastText(R.string.intent_no);
        }
    }

    @Override
    public void onLoadMore() {//加载更多
        // Load-more needs the footer to allow loading and at least one item in the adapter, so it
        // never fires on an empty grid.
        if (loadMoreFooterView.canLoadMore() && mRecAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadData();
        }
    }

    private void loadData() {
        // A new model is set before each fetch. Its parameters are the page as a string, the ID
        // and a fixed "type" of "2".
        infoPresenter.setModel(new MoreExperienceModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(mPn));
        map.put("id",expId);
        map.put("type","2");
        infoPresenter.fetch(map);
    }

    public void initData() {
        // It only fetches when no items are held, so calling it while data is shown does nothing.
        if (null != topicData && topicData.size() <= 0) {
            showLoading();
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.experienceErrorLayout://网络不给力点击
                // A retry only runs when the list is empty, and it starts again from page 0.
                if (topicData.size() <= 0) {
                    mPn = 0;
                    initData();
                }
                break;
            default:
                break;
        }
    }
}
