/*
 * Shows a header strip of recommended users above a two-column staggered feed of experiences, both
 * for the logged-in user. Three presenters built in createPresenters report back through onSuccess
 * and onFaild, tagged HEAD_TAG, LIST_TAG or FOCS. createContent builds the views and then calls
 * loadData, which first shows any ACache copy and then fetches the header and the list. List
 * results are accumulated page by page in mDatas. The header is rendered only once both a header
 * result and a fresh list result have arrived (see isFinish()). Every entry point first passes
 * through showNoLogin, which swaps in a login prompt when no user is present.
 */
package com.calnelor.mrskin.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.ExperienceRecAdapter;
import com.calnelor.mrskin.adapter.FollowHeadAdapter;
import com.calnelor.mrskin.adapter.lazyadapter.LazyFragmentPagerAdapter;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.SuperUserData;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.requestData.FocusUserModel;
import com.calnelor.mrskin.model.requestData.SuperUserModel;
import com.calnelor.mrskin.model.requestData.UserrelationModel;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.util.ACache;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowFragment extends BaseTitleFragment implements ILoadView, OnRefreshListener, OnLoadMoreListener, LazyFragmentPagerAdapter.Laziable,View.OnClickListener {
    /**
     * ACache keys for the stored header list and the stored first page of the feed.
     */
    private static final String CACHE_HEAD = "follow_head";
    private static final String CACHE_LIST = "follow_list";
    private BasePresenter headPresenter;
    private BasePresenter listPresenter;
    private BasePresenter focusPresenter;
    private RecyclerView headList;
    private ArrayList<SuperUserData> cacheHeadDatas;
    private ArrayList<YKExperience> cacheMDatas;
    private HashMap<String, String> head_value;
    private HashMap<String, String> list_value;
    private FollowHeadAdapter headAdapter;
    private ExperienceRecAdapter listAdapter;
    /**
     * Zero-based page index sent as page_index; it goes up by one after each non-empty list result
     * and back to 0 on refresh or reload.
     */
    public int page = 0;
    private IRecyclerView followList;
    private ArrayList<SuperUserData> headerDatas;
    private View rootView;
    private ArrayList<YKExperience> mDatas;
    private LoadMoreFooterView loadMoreFooterView;
    private RecyclerView follow_header_list;
    private RelativeLayout headerTitle;
    /**
     * Id of the user whose data was last requested; reLoadData compares it with the current user
     * to detect an account change.
     */
    private String userId = "";
    /**
     * Tags handed to each presenter and switched on in onSuccess and onFaild to tell the responses
     * apart.
     */
    private static final int HEAD_TAG = 0;
    private static final int LIST_TAG = 1;
    private static final int FOCS = 2;
    private ACache mCache;
    private LinearLayout headerView;
    private View noLoginView;
    private TextView noLoginBtn;
    LinearLayout noFollowLayout;
    /**
     * Does nothing until onResume has set isFinish. For a logged-in user whose id differs from
     * userId, it clears the feed and refreshes. Otherwise, with an empty feed, it resets the page
     * and calls loadData, which checks login again.
     */
    public void reLoadData() {
        if (isFinish) {
            if (showNoLogin()) {
                if (!userId.equals(YKCurrentUserManager.getInstance().getUser().getId())) {
                    mDatas.clear();
                    onRefresh();
                    userId = YKCurrentUserManager.getInstance().getUser().getId();
                }
            } else {
                if (mDatas.size() <= 0) {
                    page = 0;
                    loadData();
                }
            }
        }
    }

    /**
     * The maps are reused between requests, so they are cleared and rebuilt from the current user
     * each time; the current user must be non-null here.
     */
    private void initHeadMap() {
        head_value.clear();
        head_value.put("user_id", YKCurrentUserManager.getInstance().getUser().getId());
    }

    private void initListMap() {
        list_value.clear();
        list_value.put("user_id", YKCurrentUserManager.getInstance().getUser().getId());
        // For example, after two non-empty pages page is 2, so the next request sends page_index
        // "2".
        list_value.put("page_index", String.valueOf(page));
    }

    /**
     * Must run before loadData, because it creates the maps, mDatas and mCache that loadData uses;
     * focusPresenter is passed to the header adapter, so it has to be set before this runs.
     */
    private void initView() {
        head_value = new HashMap<>();
        list_value = new HashMap<>();
        mDatas = new ArrayList<>();
        mCache = ACache.get(getActivity());
        setNetErrorView();
        headAdapter = new FollowHeadAdapter(getContext(), this, focusPresenter);
        listAdapter = new ExperienceRecAdapter(getActivity());
        followList = (IRecyclerView) rootView.findViewById(R.id.follow_list);
        // The header is inflated on its own and added as a header view of followList, so it
        // scrolls together with the feed.
        headerView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.follow_header, null);
        headList = (RecyclerView) headerView.findViewById(R.id.follow_header_list);
        noFollowLayout = (LinearLayout)headerView.findViewById(R.id.nofollowlayout);
        /**
         * 找到特殊推荐模块
         */
        headerTitle = (RelativeLayout) headerView.findViewById(R.id.follow_header_title);
        follow_header_list = (RecyclerView) headerView.findViewById(R.id.follow_header_list);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        headList.setLayoutManager(layoutManager1);
        followList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        headList.setAdapter(headAdapter);                   //设置特殊推荐Adapter
        followList.addHeaderView(headerView);               //添加特殊推荐模块
        followList.setIAdapter(listAdapter);
        // Software rendering is forced for the feed on one specific device model only.
        if ("Mi-4c".equals(android.os.Build.MODEL)) {
            followList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        loadMoreFooterView = (LoadMoreFooterView) followList.getLoadMoreFooterView();
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        followList.addItemDecoration(decoration);
        followList.setOnRefreshListener(this);
        followList.setOnLoadMoreListener(this);

    }

    /**
     * Shows the last cached header and first page straight away while fresh requests run; a
     * missing cache entry returns null and is skipped.
     */
    private void showCache() {
        cacheHeadDatas = (ArrayList<SuperUserData>) mCache.getAsObject(CACHE_HEAD);
        cacheMDatas = (ArrayList<YKExperience>) mCache.getAsObject(CACHE_LIST);
        if (cacheHeadDatas != null) {
            headAdapter.setData(cacheHeadDatas);
        }
        if (cacheMDatas != null) {
            listAdapter.setData(cacheMDatas);
        }
    }

    /**
     * Fetches only for a logged-in user, and only while the header has not arrived yet or the feed
     * is empty.
     */
    public void loadData() {
        if (showNoLogin()) {
            userId = YKCurrentUserManager.getInstance().getUser().getId();
            if (headerDatas == null || mDatas.size() == 0) {
                showCache();
                initHeadMap();
                initListMap();
                headPresenter.fetch(head_value);
                listPresenter.fetch(list_value);
            }
        }
    }
    private void goLogin() {
        Intent intent = new Intent(getActivity(),LoginActivity.class);
        startActivityForResult(intent,0);
    }
    /**
     * Has a view side effect as well as a result: when logged out it replaces the content with the
     * no-login layout and wires its button; when logged in it hides any error or other view.
     */
    private boolean showNoLogin() {
        boolean  isLogin = true;
        if (YKCurrentUserManager.getInstance().getUser() == null) {
            noLoginView = showOtherView(R.layout.nologin_layout);
            noLoginBtn = (TextView) noLoginView.findViewById(R.id.no_login_btn);
            noLoginBtn.setOnClickListener(this);
            isLogin = false;
        } else {
            hideNetError();
            isLogin = true;
        }
        return isLogin;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is the request code goLogin uses, so this branch runs on return from the login screen.
        if (requestCode == 0) {
            if (YKCurrentUserManager.getInstance().getUser() == null) {
                showToastText("请先登陆");
            } else {
                hideNetError();
                reLoadData();
            }
        }
    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void onSuccess(ArrayList topicData, int Tag) {
        switch (Tag) {
            case HEAD_TAG:
                // A non-null headerDatas is what lets isFinish() render the header.
                headerDatas = topicData;
                mCache.put(CACHE_HEAD, topicData);
                break;
            case LIST_TAG:
                listFinish = true;
                if (topicData != null) {
                    // Page 0 means a first load or refresh, so the accumulated feed is dropped and
                    // only this first page is written to the cache.
                    if (page == 0) {
                        mDatas.clear();
                        mCache.put(CACHE_LIST, topicData); //存储关注页推荐列表数据
                    }
                    // An empty page with items already shown marks the end of the feed; an empty
                    // first result shows the no-follow hint inside the header instead.
                    if (topicData.size() <= 0) {
                        if (mDatas.size() > 0) {
                            showToastText("没有更多数据了");
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        } else {
                            noFollowLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For example, a non-empty page 0 result moves page to 1, so the next
                        // load-more asks for page_index "1".
                        page++;
                        noFollowLayout.setVisibility(View.GONE);
                        hideNetError();
                        mDatas.addAll(topicData);
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }
                // The adapter is refreshed and the spinner stopped even when topicData is null.
                setUpList();
                followList.setRefreshing(false);
                hideLoading();
                break;
        }
        // Runs for both tags, so the header is rendered by whichever of the two responses arrives
        // last.
        isFinish();
    }

    /**
     * Becomes true in onResume; reLoadData ignores calls made before that.
     */
    public boolean isFinish = false;

    @Override
    public void onResume() {
        super.onResume();
        isFinish = true;
    }

    /**
     * Set by each list result and consumed by isFinish(), so each list result redraws the header
     * at most once.
     */
    private boolean listFinish = false;

    private void isFinish() {
        if (headerDatas != null && listFinish) {
            listFinish = false;
            hideLoading();
            setUpHeadView();
        }

    }

    private void setUpList() {
        listAdapter.setData(mDatas);
    }

    private void setUpHeadView() {
        // An empty recommendation list hides the header title; a non-empty one records a fixed
        // counter code through AddUpUtil before showing it.
        if (headerDatas.size() == 0) {
            headAdapter.setData(headerDatas);               //无特色推荐时传入空列表，并隐藏特色推荐标题
            headAdapter.notifyDataSetChanged();
            headerTitle.setVisibility(View.GONE);
        } else {
            AddUpUtil.getaddUpUtil().addUp("3001201");
            headAdapter.setData(headerDatas);
            headAdapter.notifyDataSetChanged();
            headerTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFaild(Object data, int Tag) {
        switch (Tag) {
            case 1:
                followList.setRefreshing(false);
                showNetErrorToast();
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                if (mDatas.size() <= 0) {
                    showErrorView();
                    hideLoading();
                }
                break;
        }
    }


    @Override
    protected void reLoad() {
        if (AppUtil.isNetworkAvailable(MrSkinApplication.getApplication())) {
            onRefresh();
        }
    }

    @Override
    protected void createContent(FrameLayout view) {

        // Inflated with attachToRoot true, so the layout is added directly into the container
        // passed by the base class.
        rootView = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.fragment_follow, view, true);
        initView();
        loadData();

    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null; this fragment's presenters are supplied through createPresenters instead.
        return null;
    }

    @Override
    protected List createPresenters() {
        // The three presenters are stored in fields and also returned to the base class in the
        // order header, list, follow.
        List<BasePresenter> list = new ArrayList<BasePresenter>();

        headPresenter = new ArrayPresenter(this, HEAD_TAG);
        headPresenter.setModel(new SuperUserModel());

        listPresenter = new ArrayPresenter<>(this, LIST_TAG);
        listPresenter.setModel(new UserrelationModel());

        focusPresenter = new ArrayPresenter(this, FOCS);
        focusPresenter.setModel( new FocusUserModel());


        list.add(headPresenter);
        list.add(listPresenter);
        list.add(focusPresenter);
        return list;
    }

    @Override
    public void onLoadMore() {
        // Requests the page index currently held in page, which onSuccess has already advanced
        // past the pages shown.
        if (loadMoreFooterView.canLoadMore() &&
                listAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

            initListMap();
            listPresenter.fetch(list_value);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on before the login check, and both maps are rebuilt from page 0.
        followList.setRefreshing(true);
        page = 0;
        if (showNoLogin()) {
            initListMap();
            initHeadMap();
            listPresenter.fetch(list_value);
            headPresenter.fetch(head_value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                // Clearing the feed and the header makes loadData's condition true, so it shows
                // the cache and fetches again from page 0.
                mDatas.clear();
                headerDatas = null;
                page = 0;
                loadData();
                break;
            case R.id.no_login_btn:
                goLogin();
                break;

        }
    }
}
