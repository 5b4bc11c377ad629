/*
 * Shows a paged, pull-to-refresh list of video topics in an IRecyclerView, backed by the
 * videoTopics list that HomeVideoAdapter renders. When the view is created with network, it shows
 * a progress dialog and requests page currentPage. Offline, it fills the list from
 * YKRecommendationManager's saved topics instead. Each successful response appends topics and
 * advances currentPage; onRefresh resets to page 1 and clears the list first, and onLoadMore
 * fetches the next page. The fragment registers with FollowSynchronize when its view is created
 * and unregisters in onDestroy; in between, followState redraws the list.
 */
package com.calnelor.mrskin.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.IReloadFollow;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.HomeVideoAdapter;
import com.calnelor.mrskin.adapter.lazyadapter.LazyFragmentPagerAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.HomeTopic;
import com.calnelor.mrskin.model.managers.YKRecommendationManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener,
        LazyFragmentPagerAdapter.Laziable,IReloadFollow {
    private IRecyclerView iRecyclerView;     //列表
    private LoadMoreFooterView loadMoreFooterView;  //加载更多末尾布局
    private HomeVideoAdapter videoAdapter;
    /**
     * The same list object is handed to the adapter, so changes made here appear after a
     * notifyDataSetChanged call.
     */
    private List<HomeTopic> videoTopics = new ArrayList<>();
    private int currentPage = 1;//	int	是	下拉刷新为第一页，上拉加载第二页依次类推
    private CustomButterfly mCustomButterfly = null;    //progress

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_follow, container, false);
        initView(rootView);
        // Paired with removeList in onDestroy.
        FollowSynchronize.getFollowSynchronize().addList(this);
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            initData();
        } else {//获取本地保存的数据
            // Saved topics are loaded with argument 2 as they stand. currentPage stays 1, so the
            // next online fetch starts from the first page.
            List<HomeTopic> topics = YKRecommendationManager.getInstance().getTopicsFromFile(2);
            videoTopics.addAll(topics);
            videoAdapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FollowSynchronize.getFollowSynchronize().removeList(this);
    }

    private void initData() {
        try {
            // If showing the dialog throws, the field stays null.
            mCustomButterfly = CustomButterfly.show(getActivity());
        } catch (Exception e) {
            mCustomButterfly = null;
        }
        getDataTopic(false);
    }

    /**
     * 初始化界面
     */
    private void initView(View rootView) {
        iRecyclerView = (IRecyclerView) rootView.findViewById(R.id.follow_list);
        //itemdecoration（底部每个item间隔）
        iRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, MrSkinApplication.getApplication().dp2px(10)));
        loadMoreFooterView = (LoadMoreFooterView) this.iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoAdapter = new HomeVideoAdapter(videoTopics, getActivity(),this);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        iRecyclerView.setIAdapter(videoAdapter);
    }

    /**
     * 获取数据
     */
    public void getDataTopic(final boolean isRefresh) {
        // Success appends topics and increments currentPage, even when the page is empty. For
        // example, a refresh sets page 1, and a success moves it to 2, so the next load more asks
        // for page 2. A failed request leaves currentPage unchanged, so the same page is asked for
        // again.
        YKRecommendationManager.getInstance().requestVideoList(currentPage, new YKRecommendationManager.HomeTopicCallBack() {
            @Override
            public void callback(YKResult result, List<HomeTopic> topics) {
                if (isRefresh) {//如果下拉刷新
                    // Only a pull-to-refresh started the spinner, so only that case stops it.
                    iRecyclerView.setRefreshing(false);
                }
                AppUtil.dismissDialogSafe(mCustomButterfly);
                // The dialog is dismissed before this check. The later steps need an attached
                // activity for the toast and the string lookups.
                if (getActivity() == null){return;}
                // One second after any response, success or not, the load-more footer is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }, 1000);
                if (result.isSucceeded()) {
                    if (topics.size() > 0) {
                        videoTopics.addAll(topics);
                        videoAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.task_no_task), Toast.LENGTH_LONG).show();
                    }
                    ++currentPage;
                } else {
                    Toast.makeText(getActivity(), getString(R.string.intent_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onLoadMore() {
        // Paging runs only when the footer allows it and the list already has rows, so an empty
        // list never asks for page 2.
        if (loadMoreFooterView.canLoadMore() && videoAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                getDataTopic(false);
            } else {
                // The footer is reset through a posted runnable, which runs after this callback
                // returns.
                iRecyclerView.post(new Runnable() {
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
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(false);
                    Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Likes, page and list are all cleared before the request, so the page 1 results
            // replace the old content instead of being appended to it.
            videoAdapter.likeStatus.clear();//清空点赞列表
            currentPage = 1;//重置
            videoTopics.clear();
            videoAdapter.notifyDataSetChanged();
            getDataTopic(true);
        }
    }

    @Override
    public void followState() {
        // The adapter is null until onCreateView has run.
        if (null==videoAdapter){
            return;
        }
        videoAdapter.notifyDataSetChanged();
    }
}
