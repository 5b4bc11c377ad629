/*
 * Shows a paged list of discount-try records for one status, fetched from a Retrofit service with
 * pull-to-refresh and load-more. onCreateView reads the status from the arguments and binds the
 * views. onViewCreated runs initView, which wires the list and posts the start of the refresh
 * indicator. onRefresh and onLoadMore both call initData, which sends the auth token, status and
 * currentPage. On success it appends the rows to mProducts, hands them to the adapter and advances
 * currentPage. A refresh resets the page to 1 and clears the list only when its response succeeds.
 * onDestroyView unbinds the views and sets them to null, which is why the callbacks null-check
 * them.
 */
package com.calnelor.mrskin.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.MyDiscountTryListAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.MyDiscountTry;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class MyDiscountTryListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    public static final String TAG = MyDiscountTryListFragment.class.getSimpleName();
    @BindView(R.id.product_irecyclerview)
    IRecyclerView mRecyclerView;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;


    /**
     * Taken from the recycler view in initView. Its status (GONE or LOADING) and canLoadMore()
     * decide whether another load-more request may start.
     */
    LoadMoreFooterView loadMoreFooterView;


    //进行中
    public static final int STATE_TRYING = 2;
    //已完成
    public static final int STATE_FINISH = 1;
    //全部
    public static final int STATE_ALL = 0;

    /**
     * Holds the rows from every page loaded so far. It is cleared only when a refresh succeeds,
     * and the whole list is passed to mAdapter.refresh after each success.
     */
    private List<MyDiscountTry> mProducts = new ArrayList<>();

    private MyDiscountTryListAdapter mAdapter;

    /**
     * Next page to request. onRefresh resets it to 1 and only a success increments it, so after
     * refreshing page 1 it holds 2 and the next load-more asks for page 2.
     */
    private int currentPage = 1;

    /**
     * Sent as the "status" field; kept in the arguments, so a fragment the system re-creates
     * through the no-argument constructor has it too.
     */
    private int type = -1;

    private Context mContext;

    public MyDiscountTryListFragment() {
    }

    /**
     * The field is set here, but onCreateView reads the value back from the arguments and
     * overwrites the field with it.
     */
    @SuppressLint("ValidFragment")
    public MyDiscountTryListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Needs arguments holding "type", as the int constructor sets them.
        type = getArguments().getInt("type");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_try_layout, container, false);
        // Fills the @BindView fields; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    /**
     * Sets up a vertical list and registers this fragment for refresh and load-more. It then
     * attaches the adapter and posts setRefreshing(true) to the recycler view's queue.
     */
    private void initView() {

        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0,
                MrSkinApplication.getApplication().dp2px(10)));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();


        mAdapter = new MyDiscountTryListAdapter(this);
        mRecyclerView.setIAdapter(mAdapter);

        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after onDestroyView has set the bound view to null.
                if (mRecyclerView != null) {
                    mRecyclerView.setRefreshing(true);
                }
            }
        });


    }

    /**
     * Builds a map of authtoken, status and page and turns it into a RequestBody through
     * RetroFactory. It then issues getMyDiscountTry through RetroFitUtil. isRefresh decides
     * whether a success replaces mProducts or extends it.
     */
    private void initData(final boolean isRefresh) {

        String authtoken = YKCurrentUserManager.getInstance().getUser().getAuth();
        Map<String, String> map = new HashMap<>();
        // The "" + turns each value, token or int, into a String for the map.
        map.put("authtoken", "" + authtoken);
        map.put("status", "" + type);
        map.put("page", "" + currentPage);
        RequestBody btypkey = RetroFactory.getIstance().getrequestBody(map);


        new RetroFitUtil<>(mContext, RetroFactory.getIstance()
                .getStringService()
                .getMyDiscountTry(btypkey)).request(new ResponseListener<List<MyDiscountTry>>() {
            @Override
            public void onSuccess(List<MyDiscountTry> products) {
                // The footer is hidden one second after every success, so a LOADING footer stays
                // visible briefly even when the page arrives at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }, 1000);
                // Advanced before the list is touched, so an empty page still moves the counter
                // on, for example from 3 to 4.
                currentPage++;
                if (isRefresh) {
                    mProducts.clear();
                    if (null != mRecyclerView) {
                        mRecyclerView.setRefreshing(false);
                    }
                }

                // Only a load-more that returns nothing shows this toast; an empty refresh is
                // shown by noDataLayout instead.
                if (!isRefresh) {
                    if (products.size() == 0) {
                        Toast.makeText(mContext, R.string.task_no_task, Toast.LENGTH_SHORT).show();
                    }
                }

                mProducts.addAll(products);
                mAdapter.refresh(mProducts);

                // Decided by the whole accumulated list, not this page. An empty load-more page
                // therefore keeps the earlier rows and leaves the layout hidden.
                if (mProducts.size() == 0) {
                    if (null != noDataLayout) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != noDataLayout) {
                        noDataLayout.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFail() {
                // A failed load-more hides the footer and leaves currentPage unchanged, so the
                // next scroll retries the same page.
                if (isRefresh) {
                    if (null != mRecyclerView) {
                        mRecyclerView.setRefreshing(false);
                    }
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null; callbacks that arrive later rely on the null checks above.
        unbinder.unbind();
    }


    // 从适配器打开的页面返回后重新获取数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is matched; any result code triggers the reload.
        if (requestCode == MyDiscountTryListAdapter.REQUEST_CODE) {
                mAdapter.getTrialData();
        }
    }


    @Override
    public void onRefresh() {

        // Cleared first so a footer left in LOADING does not show during the refresh.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            // Offline: the spinner is stopped through post, and currentPage and the list are left
            // as they were.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mRecyclerView) {
                        mRecyclerView.setRefreshing(false);
                    }
                }
            });
            ToastUtil.showTextToast(getActivity(), getString(R.string.intent_no));
            return;
        }

        // 重新重置访问页数
        currentPage = 1;

        initData(true);
    }

    @Override
    public void onLoadMore() {
        // Runs only when the footer allows it and the adapter reports at least one item, so an
        // empty list never asks for the next page.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                initData(false);
            } else {
                // Offline: the footer is hidden on the view's next queue pass, and currentPage is
                // not changed.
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

}
