/*
 * Shows a paged list of ProductRelate items for the topic id given in the intent, with
 * pull-to-refresh and load-more on an IRecyclerView. onCreate binds the views, sets up the adapter
 * over newsList and the two listeners in initView, then posts setRefreshing(true). onRefresh
 * resets the page counter mPn to 0 and calls initData(true), while onLoadMore calls
 * initData(false) with the current mPn. initData posts id, type and page to the server and, on
 * success, advances mPn, replaces or extends newsList and notifies the adapter; on failure it
 * stops the spinner and hides the footer.
 */
package com.calnelor.mrskin.activity;

import static com.torvitor.footer.LoadMoreFooterView.Status.GONE;
import static com.torvitor.footer.LoadMoreFooterView.Status.LOADING;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.adapter.RelateNewsAdapter;
import com.calnelor.mrskin.model.data.ProductRelate;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class RelateNewsActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.news_layout_back)
    LinearLayout newsLayoutBack;
    @BindView(R.id.news_IRecyclerView)
    IRecyclerView newsIRecyclerView;

    private RelateNewsAdapter adapter;
    /**
     * Handed to the adapter in initView; initData clears and appends to this same list object
     * before calling notifyDataSetChanged, so it is never reassigned.
     */
    private List<ProductRelate> newsList = new ArrayList<ProductRelate>();
    /**
     * Next page to request, starting at 0. For example, after a refresh loads page 0 mPn becomes
     * 1, so the next load-more asks for page 1.
     */
    private int mPn = 0;                                    //第几页
    private LoadMoreFooterView loadMoreFooterView;          //加载部分
    /**
     * onCreate overwrites this with the intent extra, which is null when no topicId was passed;
     * that null is then put into the request map as the id.
     */
    private String topicId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relate_news);
        ButterKnife.bind(this);
        topicId=getIntent().getStringExtra("topicId");
        initView(); //初始化View
        newsIRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                newsIRecyclerView.setRefreshing(true);
            }
        });
    }

    private void initData(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("id", topicId);
        map.put("type", "1");
        // The page is sent as a decimal string, so mPn 2 gives "2".
        map.put("page", mPn + "");
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<>(this, RetroFactory.getIstance().getStringService().getProductRelate(requestBody)).request(new ResponseListener<List<ProductRelate>>() {
            @Override
            public void onSuccess(List<ProductRelate> obj) {
                // The footer is hidden one second after success instead of at once, so the loading
                // state stays visible a little longer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(GONE);
                    }
                }, 1000);
                // mPn advances on every success, even when obj is empty, so a later load-more asks
                // for the page after that empty one.
                mPn++;
                // For a refresh the old items are cleared only after the new page has arrived, so
                // a failed refresh leaves the previous list on screen.
                if (isRefresh) {
                    newsIRecyclerView.setRefreshing(false);
                    newsList.clear();
                }
                newsList.addAll(obj);
                Log.i("relate",newsList.toString());
                adapter.notifyDataSetChanged();
            }

            // On failure the spinner stops and the footer is hidden.
            @Override
            public void onFail() {
                newsIRecyclerView.setRefreshing(false);
                loadMoreFooterView.setStatus(GONE);
            }
        });
    }

    //初始化View
    private void initView() {
        loadMoreFooterView = (LoadMoreFooterView) newsIRecyclerView.getLoadMoreFooterView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RelateNewsActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsIRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RelateNewsAdapter(RelateNewsActivity.this, newsList);
        newsIRecyclerView.setIAdapter(adapter);
        //添加下拉刷新
        newsIRecyclerView.setOnRefreshListener(this);
        newsIRecyclerView.setOnLoadMoreListener(this);
    }


    @OnClick(R.id.news_layout_back)
    void finishActivity(View v) {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Runs only when the footer allows it and the adapter reports at least one item, so
        // load-more does nothing while the list is still empty.
        if (loadMoreFooterView.canLoadMore() &&
                adapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LOADING);
            if (NetWorkUtil.isNetworkAvailable(this)) {
                initData(false);
            } else {
                // No request is sent; the footer goes back to hidden and mPn is unchanged, so the
                // next attempt asks for the same page.
                newsIRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(GONE);
                    }
                });
                Toast.makeText(this, R.string.intent_no, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The footer is hidden first so a pending load-more state does not stay on screen during
        // the refresh.
        loadMoreFooterView.setStatus(GONE);
        // With no network the refresh only stops the spinner and the page counter is kept.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            // Reset before the request so the refresh fetches page 0; initData(true) then replaces
            // the list instead of appending.
            mPn = 0;
            initData(true);
        } else {
            newsIRecyclerView.setRefreshing(false);
        }
    }

}
