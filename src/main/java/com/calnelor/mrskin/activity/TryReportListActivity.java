/*
 * Shows a paged list of trial reports for one trial id taken from the launching intent.
 * Pull-to-refresh resets the page counter to 1 and calls initTrialData(true), which clears the
 * shared mReports list on success before appending. Load-more calls initTrialData(false), which
 * appends the next page. Both paths check network availability first, and they reset the refresh
 * spinner or the load-more footer when offline or when a request fails. currentPage is shared
 * state: each successful response advances it, so the next load-more asks for the following page.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.TryReportListAdapter;
import com.calnelor.mrskin.model.data.TryReport;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class TryReportListActivity extends com.calnelor.mrskin.activity.base.BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    private Context mContext;
    @BindView(R.id.collect_title_tv)
    TextView collectTitleTv;

    @BindView(R.id.try_irecyclerview)
    IRecyclerView mRecyclerView;

    /**
     * The adapter is built on mReports itself, so every change to that list must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private TryReportListAdapter reportAdapter;
    private List<TryReport> mReports = new ArrayList<>();
    /**
     * Page index sent to the server. It is set to 1 on each refresh and incremented after every
     * successful response: after a refresh succeeds it is 2, so the next load-more requests page
     * 2.
     */
    private int currentPage = 1;
    public static final String TRY_ID = "try_id";

    private String tryId = "";         //试用报告的试用ID
    LoadMoreFooterView loadMoreFooterView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_collection);
        mContext = this;
        ButterKnife.bind(this);
        // If the extra is absent, getStringExtra returns null, and that replaces the empty
        // default.
        tryId = getIntent().getStringExtra(TRY_ID);
        initView();
    }

    private void initView() {
        collectTitleTv.setText("评测报告");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        // The footer is kept in a field because onRefresh, onLoadMore and both request callbacks
        // set its status.
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        reportAdapter = new TryReportListAdapter(mContext, mReports);
        mRecyclerView.setIAdapter(reportAdapter);

        // Posting defers setting the refreshing state until the view's message queue runs, after
        // this setup has returned.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(true);
            }
        });

    }


    /**
     * Sends tryId and currentPage; isRefresh decides whether a successful result replaces the list
     * or is appended to it.
     */
    private void initTrialData(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("try_id", tryId);
        map.put("page_index", currentPage + "");
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<List<TryReport>>(mContext, RetroFactory.getIstance().getStringService().getReportList(requestBody)).request(new ResponseListener<List<TryReport>>() {
            @Override
            public void onSuccess(List<TryReport> products) {
                // The footer is hidden after a one-second delay rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }, 1000);

                // The counter advances before the empty check, so an empty page still moves it
                // forward.
                currentPage++;
                if (isRefresh) {
                    mRecyclerView.setRefreshing(false);
                    // The list is cleared only once the response arrives, so the old rows stay
                    // visible while a refresh is in flight.
                    mReports.clear();
                }
                //总数不为0
                if (products != null && products.size() != 0) {
                    mReports.addAll(products);
                    reportAdapter.notifyDataSetChanged();
                } else {
                    // Nothing was appended here; the adapter is still notified so a refresh after
                    // the clear shows the emptied list.
                    reportAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, R.string.task_no_task, Toast.LENGTH_SHORT).show();
                }

            }

            // On failure currentPage is left unchanged, so a retry asks for the same page again.
            @Override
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
    public void onRefresh() {
        //刷新时隐藏加载更多
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        //没网点刷新
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                }
            });

            ToastUtil.showTextToast(mContext, getString(R.string.intent_no));
        } else {
            // Resetting the counter before the request makes the refresh fetch page 1, whose
            // result then replaces the list.
            currentPage = 1;
            initTrialData(true);
        }
    }

    @Override
    public void onLoadMore() {
        //当前可以加载更多且列表不为空
        if (loadMoreFooterView.canLoadMore() && reportAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                initTrialData(false);
            } else {
                // Posted to the view's queue, so this status change runs after the LOADING status
                // set just above.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });

                Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @OnClick(R.id.collect_back)
    public void onViewClicked() {
        finish();
    }
}
