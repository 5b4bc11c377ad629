/*
 * Shows a recommendation screen: a horizontal header of events above a paged, pull-to-refresh list
 * of conversations. Each part is loaded by its own ArrayPresenter, and both report back through
 * onSuccess and onFaild, which tell them apart by HEAD_TAG or LIST_TAG. Copies of the last header
 * result and the first list page are read from ACache and shown before the fetches return. page
 * counts the list pages loaded; when it is 0, the next list response replaces the list instead of
 * extending it. The fragment registers with FollowSynchronize in createContent and unregisters in
 * onDestroy.
 */
package com.calnelor.mrskin.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.IView.IReloadFollow;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.RecommendHeadAdapter;
import com.calnelor.mrskin.adapter.RecommendListAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.ConversationData;
import com.calnelor.mrskin.model.data.EventData;
import com.calnelor.mrskin.model.requestData.ConversationModel;
import com.calnelor.mrskin.model.requestData.EvnetModel;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.util.ACache;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendFragment extends BaseTitleFragment implements ILoadView, OnLoadMoreListener,
        OnRefreshListener, IReloadFollow {
    private View rootView;
    private RecommendHeadAdapter recommendHeadAdapter;
    private ACache mCache;
    private RecommendListAdapter recommendlistAdapter;
    private RecyclerView headList;
    private LoadMoreFooterView loadMoreFooterView;
    private IRecyclerView mRecyclerView;
    /**
     * Cache keys under which the header data and the first list page are stored and read back.
     */
    public static final String CACHE_HEAD_TAG = "RE_HEDA";
    public static final String CACHE_LIST_TAG = "RE_LIST";
    private LinearLayout headView;
    /**
     * Tags given to the two presenters so that callbacks can be routed to the header or the list.
     */
    public static final int HEAD_TAG = 0;
    public static final int LIST_TAG = 1;
    private ArrayList<EventData> eventDatas;
    private ArrayList<ConversationData> conversationDatas;
    /**
     * Sent as page_index. It is 0 for the first request and after a refresh, and it grows only
     * when a non-empty list page arrives.
     */
    private int page = 0;
    private BasePresenter eventPresenter;
    private BasePresenter experiencePresenter;
    /**
     * Request parameters reused for every list fetch and rebuilt by initMap before load-more and
     * refresh.
     */
    private HashMap<String, Object> map;
    private ArrayList<EventData> cacheEventDatas;
    private ArrayList<ConversationData> cacheConverDatas;


    /**
     * Refetches both parts without resetting page or map, so the list request repeats the last
     * page_index sent.
     */
    @Override
    protected void reLoad() {
        // eventPresenter and experiencePresenter are assigned only in createPresenters, so this
        // and every other fetch call depend on it having run first.
        eventPresenter.fetch(null);
        experiencePresenter.fetch(map);
    }

    @Override
    protected void createContent(FrameLayout view) {
        // Inflated straight into the frame supplied by the base class, since attachToRoot is true.
        rootView = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.fragment_recommend, view, true);
        mCache = ACache.get(getActivity());
        initView();
        map = new HashMap<>();
        // The first list request sends page_index 0.
        map.put("page_index", "" + page);
        eventPresenter.fetch(null);
        experiencePresenter.fetch(map);
        //注册需要刷新列表的监听器
        FollowSynchronize.getFollowSynchronize().addList(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放需要刷新列表的监听器
        FollowSynchronize.getFollowSynchronize().removeList(this);
    }

    private void initView() {
        conversationDatas = new ArrayList<>();
        recommendlistAdapter = new RecommendListAdapter(getActivity(), this);
        recommendHeadAdapter = new RecommendHeadAdapter(getContext());
        LinearLayoutManager headManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager listManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView = (IRecyclerView) rootView.findViewById(R.id.recommend_list);
        headView = (LinearLayout) LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.recommend_header, null);
        headList = (RecyclerView) headView.findViewById(R.id.recmmend_list);
        FontFaceUtil.get(MrSkinApplication.getApplication()).setFontFace((TextView) headView.findViewById(R.id.textview1));
        FontFaceUtil.get(MrSkinApplication.getApplication()).setFontFace((TextView) headView.findViewById(R.id.textview2));
        headList.setLayoutManager(headManager);
        mRecyclerView.setLayoutManager(listManager);
        mRecyclerView.addHeaderView(headView);
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        headList.setAdapter(recommendHeadAdapter);
        mRecyclerView.setIAdapter(recommendlistAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // getAsObject returns whatever onSuccess last stored under these keys, so the casts match
        // the lists put there. Cached data is shown at once and replaced when fresh data arrives.
        cacheEventDatas = (ArrayList<EventData>) mCache.getAsObject(CACHE_HEAD_TAG);
        cacheConverDatas = (ArrayList<ConversationData>) mCache.getAsObject(CACHE_LIST_TAG);
        if (cacheEventDatas != null) {
            recommendHeadAdapter.setData(cacheEventDatas);
        }
        if (cacheConverDatas != null) {
            recommendlistAdapter.setData(cacheConverDatas);
        }
    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void onSuccess(ArrayList topicData, int Tag) {
        switch (Tag) {
            case HEAD_TAG:
                eventDatas = topicData;
                mCache.put(CACHE_HEAD_TAG, topicData);
                setUpHeader();
                hideLoadView();
                break;
            case LIST_TAG:
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The list is cleared before the size check, so a refresh that returns no rows
                // leaves the list empty.
                if (page == 0) conversationDatas.clear();
                if (topicData != null && topicData.size() > 0) {
                    if (page == 0) {
                        // Only first pages are cached, so the cache always holds the newest first
                        // page.
                        mCache.put(CACHE_LIST_TAG, topicData);
                    }
                    page++;
                    conversationDatas.addAll(topicData);
                    setUpList();
                    hideLoadView();
                } else {
                    hideLoadView();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                    Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void hideLoadView() {
        //隐藏刷新
        mRecyclerView.setRefreshing(false);
        // The full-page loading view is hidden only once the header request has finished and the
        // list has rows. The pull-to-refresh spinner is always stopped.
        if (eventDatas != null && conversationDatas.size() > 0) {
            hideLoading();
        }
    }

    private void setUpHeader() {
        recommendHeadAdapter.setData(eventDatas);
    }

    private void setUpList() {
        recommendlistAdapter.setData(conversationDatas);
    }

    @Override
    public void onFaild(Object data, int Tag) {
        switch (Tag) {
            case HEAD_TAG:
                // An empty list marks the header as finished for hideLoadView, while the header
                // adapter keeps whatever cached data it already showed.
                if (eventDatas == null) eventDatas = new ArrayList<>();
                hideLoadView();
                break;
            case LIST_TAG:
                // A list failure stops the footer, the spinner and the full-page loading view no
                // matter what the header request has done.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mRecyclerView.setRefreshing(false);
                hideLoading();
                if (conversationDatas.size() >= 0) {
                    showNetErrorToast();
                } else {
                    showErrorView();
                }
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected List createPresenters() {
        // Both presenters go into the returned list, header first, each with its tag and model.
        List<BasePresenter> lists = new ArrayList<>();
        eventPresenter = new ArrayPresenter<>(this, HEAD_TAG);
        eventPresenter.setModel(new EvnetModel());
        experiencePresenter = new ArrayPresenter<>(this, LIST_TAG);
        experiencePresenter.setModel(new ConversationModel());
        lists.add(eventPresenter);
        lists.add(experiencePresenter);
        return lists;
    }

    @Override
    public void onLoadMore() {
        Log.e("加载更多", loadMoreFooterView.canLoadMore() + " " + recommendlistAdapter.getItemCount());
        if (loadMoreFooterView.canLoadMore() && recommendlistAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            // The next request uses the current page, which already counts the pages loaded; for
            // example, after one page it sends page_index 1.
            initMap();
            experiencePresenter.fetch(map);
        }
    }

    private void initMap() {
        map.clear();
        map.put("page_index", String.valueOf(page));
    }

    @Override
    public void onRefresh() {
        mRecyclerView.setRefreshing(true);
        // Resetting page to 0 makes the next list response replace the list and refresh the cache.
        page = 0;
        initMap();
        eventPresenter.fetch(null);
        experiencePresenter.fetch(map);
    }

    @Override
    public void followState() {
        // Called through the FollowSynchronize registration; it redraws rows from the adapter's
        // current data without fetching. The null check covers a call before initView has run.
        if (recommendlistAdapter != null) {
            recommendlistAdapter.notifyDataSetChanged();
        }
    }
}
