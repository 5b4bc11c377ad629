/*
 * Shows one catalogue's experience posts in a two-column staggered list with pull-to-refresh and
 * paged loading. createView inflates the layout, and initView reads TagID and selectID from the
 * arguments and wires the list. initData then shows the cached first page for TagID and a loading
 * dialog while loadData asks the presenter for page mPn. Results come back through onSuccess or
 * the manager callback into complete, which replaces the list on page 0, appends on later pages,
 * and advances mPn only when a page had items. A null result or onFaild shows the error layout
 * when the list is empty.
 */
package com.calnelor.mrskin.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.ExperienceRecAdapter;
import com.calnelor.mrskin.adapter.lazyadapter.LazyFragmentPagerAdapter;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKExperienceTag;
import com.calnelor.mrskin.model.managers.YKExperienceManager;
import com.calnelor.mrskin.model.requestData.ExperienceModel;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.util.ACache;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class ExperienceRecyFragment extends BaseFragment implements YKExperienceManager.Callback,
        OnRefreshListener, OnLoadMoreListener, View.OnClickListener, ILoadView<YKExperience>, LazyFragmentPagerAdapter.Laziable {

    private RelativeLayout mDataNullLayout;
    private RelativeLayout mErrorRelativeLayout;
    // TAG
    private String TagID;
    private IRecyclerView iRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private ExperienceRecAdapter mRecAdapter;

    private StaggeredGridLayoutManager layoutManager;

    private View mView;
    private ACache mCache;
    private String selectID;  //进入心得详情选择的tag的id
    private YKExperienceTag tag;
    //数据集合
    private ArrayList<YKExperience> topicData;
    ArrayList<YKExperience> topicDatad;

    private int mPn = 0;//分页(加载第几页)

    private CustomButterfly mCustomButterfly = null;

    private boolean isViewPrepared = true; // 标识fragment视图已经初始化完毕
    /**
     * isFirst stays true until the first result or failure arrives, and while it is true a
     * pull-to-refresh is cancelled instead of sending a second request.
     */
    private boolean isFirst = true;
    private boolean isVisibleToUser = true;
    private boolean isFinish = false;

    public ExperienceRecyFragment() {
        // Required empty public constructor
    }

    public void setExperienceTag(YKExperienceTag tag) {
        this.tag = tag;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.experience_recycler, container, false);
        mCache = ACache.get(getActivity());
        initView();
        initData();
        return mView;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ArrayPresenter(this);
    }

    private void initView() {
        // The arguments must be set before the view is created; both keys are read from that
        // bundle.
        Bundle bundle = getArguments();
        TagID = bundle.getString("TagID");
        selectID = bundle.getString("selectID");

        mRecAdapter = new ExperienceRecAdapter(getActivity());
        //数据集合
        topicData = new ArrayList<>();

        mDataNullLayout = (RelativeLayout) mView.findViewById(R.id.experienceno_null_layout);
        mDataNullLayout.setOnClickListener(this);
        iRecyclerView = (IRecyclerView) mView.findViewById(R.id.experience_list);
        mErrorRelativeLayout = (RelativeLayout) mView.findViewById(R.id.experienceErrorLayout);
        mErrorRelativeLayout.setOnClickListener(this);

        // Two columns stacked vertically, with cards of uneven height packed into whichever column
        // is shorter.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        iRecyclerView.setLayoutManager(layoutManager);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();

        iRecyclerView.setIAdapter(mRecAdapter);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setHasFixedSize(true);
        iRecyclerView.setOnLoadMoreListener(this);
        iRecyclerView.setRefreshEnabled(true);
        iRecyclerView.setLoadMoreEnabled(true);
        // Only on devices reporting exactly this model name is the list drawn with a software
        // layer; elsewhere drawing is left unchanged.
        if ("Mi-4c".equals(Build.MODEL)) {
            iRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(16);
        iRecyclerView.addItemDecoration(spacesItemDecoration);

        iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                if (mPn > 1) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    public String getTagID() {
        return TagID;
    }

    public void initData() {
        // topicData is created in initView, so this guard only stops calls made before the view
        // exists.
        if (null == topicData)
            return;
        // Only an empty list triggers a load. The cached page 0 for this TagID is shown at once
        // and replaced when the network result arrives. The cached list is held in topicDatad
        // rather than topicData, so it never mixes with pages appended later.
        if (topicData.size() <= 0) {
            topicDatad = (ArrayList<YKExperience>) mCache.getAsObject(TagID);
            mRecAdapter.setData(topicDatad);
            showLoadView();
            loadData();
        }
    }

    private void loadData() {
        // Each call installs a fresh ExperienceModel before fetching, and the page index is sent
        // as a string. Example: after two successful non-empty pages mPn is 2, so load-more
        // requests page_index "2".
        mPresenter.setModel(new ExperienceModel());
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("page_index", String.valueOf(mPn));
        parameters.put("catalogId", TagID);
        mPresenter.fetch(parameters);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFinish = true;
    }

    /**
     * Both presenter success and the manager callback arrive here. synchronized keeps two
     * deliveries from interleaving on the shared list and on mPn.
     */
    public synchronized void complete(ArrayList<YKExperience> topicData) {
        Log.e("显示是否成功", " " + (topicData != null ? topicData.size() : 0));
        isFirst = false;
        if (isVisibleToUser) {
            iRecyclerView.setRefreshing(false);
            // The list is cleared only for a non-null page 0, so a failed refresh keeps the items
            // already shown.
            if (mPn == 0 && topicData != null) {
                this.topicData.clear();
            }
            if (topicData != null) {
                hideErrorView();
                if (mPn == 0) {
                    // Only page 0 is cached, under TagID; it is what initData shows on the next
                    // empty start.
                    mCache.put(TagID, topicData);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
                // mPn grows only when a page carried items. Example: page 0 returns 20 posts and
                // mPn becomes 1. A later empty page leaves mPn unchanged, marks the footer as
                // ended and shows a no-more-data toast.
                if (topicData != null && topicData.size() > 0) {
                    this.topicData.addAll(topicData);
                    mRecAdapter.setData(this.topicData);
                    mPn++;
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                if (this.topicData == null || this.topicData.size() == 0) {
                    iRecyclerView.setVisibility(View.GONE);
                }
                // Both branches show the error layout, which appears only when the list is empty.
                // They differ in the toast: a load error when a network is available, a no-network
                // message when it is not.
                if (AppUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.intent_error, Toast.LENGTH_SHORT).show();
                    showErrorView();
                } else {
                    showErrorView();
                    Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
                }
            }
            // Load-more is switched back on after every delivered result, whatever its outcome.
            iRecyclerView.setLoadMoreEnabled(true);
        }
        // The loading dialog is dismissed even when the visibility branch above is skipped.
        hideLoading();
    }

    private void showErrorView() {
        // When items are already on screen, a failure leaves the list visible and only the toast
        // reports it.
        if (topicData.size() <= 0) {
            iRecyclerView.setVisibility(View.GONE);
            mErrorRelativeLayout.setVisibility(View.VISIBLE);
        }

    }


    private void hideErrorView() {
        iRecyclerView.setVisibility(View.VISIBLE);
        mErrorRelativeLayout.setVisibility(View.GONE);

    }

    @Override
    public void showLoadView() {
        if (null != getActivity()) {
            mCustomButterfly = CustomButterfly.show(getActivity());
        }
    }

    @Override
    public void onSuccess(ArrayList<YKExperience> data, int Tag) {
        complete(data);
    }

    @Override
    public void onFaild(Object result, int errorType) {
        // This also clears isFirst, so pull-to-refresh works after a failed first load.
        isFirst = false;
        iRecyclerView.setRefreshing(false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        showErrorView();
        hideLoading();
        showNetErrorToast();
    }

    private void hideLoading() {
        AppUtil.dismissDialogSafe(mCustomButterfly);
    }


    @Override
    public void callback(YKResult result, ArrayList<YKExperience> topicData) {
        complete(topicData);
    }

    @Override
    public void onLoadMore() {

        // The request is ignored unless the footer allows loading and at least one item is shown,
        // so load-more does not fire on an empty list.
        if (loadMoreFooterView.canLoadMore() && mRecAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // With a network and a finished first load, refresh restarts from page 0, and complete
        // then clears the list and re-caches it. Without a network, the spinner is turned off
        // through post, which runs from the view's queue after this call returns.
        if (AppUtil.isNetworkAvailable(getActivity())) {
            if (!isFirst) {
                iRecyclerView.setRefreshing(true);
                mPn = 0;
                loadData();
            } else {
                iRecyclerView.setRefreshing(false);
            }

        } else {
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(false);
                }
            });

            Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.experienceErrorLayout:
                // Tapping the error layout retries only when nothing is shown. It resets paging
                // and goes through initData, which again shows the cache and the loading dialog.
                if (topicData.size() <= 0) {
                    mPn = 0;
                    initData();
                }
                break;

        }
    }
}
