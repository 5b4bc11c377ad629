/*
 * Shows a paged list of the current user's trial products for one type, loaded through
 * YKTrialProductManager with pull-to-refresh and load-more. The type comes from the two-argument
 * constructor and is saved in onSaveInstanceState so onCreate can restore it after recreation. The
 * parent MyFreeTryFragment is kept so it can be told to refresh when a returned activity reports a
 * change. onCreateView binds the views and runs initView, and onRefresh and onLoadMore call
 * initData, which requests currentPage. On success it appends to mProducts, notifies the adapter
 * and advances the page. A refresh resets the page to 1 and clears the list only once its response
 * succeeds.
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

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.MyFreeTryListAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTrialProduct;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKTrialProductCallback;
import com.calnelor.mrskin.model.managers.YKTrialProductManager;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;

public class MyFreeTryListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {


    public static final String TAG = MyFreeTryListFragment.class.getSimpleName();
    @BindView(R.id.product_irecyclerview)
    IRecyclerView mRecyclerView;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    /**
     * Taken from the recycler view in initView. Its status and canLoadMore() decide whether
     * another load-more request may start.
     */
    LoadMoreFooterView loadMoreFooterView;

    //全部
    public static final int ALL = 1;
    //成功
    public static final int SUCCESS = 2;
    //失败
    public static final int FAILED = 3;

    //等待审核
    public static final int WATTING = 4;

    /**
     * Passed to the adapter in initView. Here it is only changed in place, by clear and addAll,
     * and the adapter is then notified.
     */
    private ArrayList<YKTrialProduct> mProducts = new ArrayList<>();

    private MyFreeTryListAdapter mAdapter;

    /**
     * Next page to request. onRefresh resets it to 1 and only a succeeded result increments it, so
     * a failed load-more asks for the same page again.
     */
    private int currentPage = 1;

    /**
     * Stays -1 when the no-argument constructor is used, unless restored from saved state.
     */
    private int type = -1;

    private static final String KEY_TYPE = "type";

    private Context mContext;

    /**
     * Held as a direct reference and set through the two-argument constructor; after the system
     * recreates this fragment it is taken from getParentFragment() when that is a MyFreeTryFragment.
     */
    private MyFreeTryFragment mParentFragment;

    public MyFreeTryListFragment() {

    }

    /**
     * Sets only the fields and nothing in the arguments, so after recreation the type depends on
     * onSaveInstanceState and onCreate.
     */
    @SuppressLint("ValidFragment")
    public MyFreeTryListFragment(int type, MyFreeTryFragment fragment) {
        this.type = type;
        mParentFragment = fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only while type is still -1, as after the no-argument constructor; a type set
        // by the constructor wins.
        if (savedInstanceState != null && type == -1) {
            type = savedInstanceState.getInt(KEY_TYPE, -1);
        }
        // After recreation the direct reference is gone, so it is taken from the hosting parent
        // when that is a MyFreeTryFragment. Otherwise it stays null and onActivityResult skips the
        // notify.
        if (mParentFragment == null && getParentFragment() instanceof MyFreeTryFragment) {
            mParentFragment = (MyFreeTryFragment) getParentFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under KEY_TYPE.
        outState.putInt(KEY_TYPE, type);
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_try_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs right after binding, because it needs the bound recycler view.
        initView();
        return view;
    }


    private void initView() {

        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0,
                MrSkinApplication.getApplication().dp2px(10)));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        // The adapter receives mContext, the list and this fragment.
        mAdapter = new MyFreeTryListAdapter(mContext, mProducts,this);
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
     * Asks YKTrialProductManager for page currentPage of the current user's products of this type.
     * isRefresh decides whether a success replaces mProducts or extends it.
     */
    private void initData(final boolean isRefresh) {
        String userId = YKCurrentUserManager.getInstance().getUser().getId();
        YKTrialProductManager.getInstance().requestMyTrialProductsList(currentPage, userId, type, new YKTrialProductCallback() {
            @Override
            public void callback(YKResult result, ArrayList<YKTrialProduct> products) {

                // Queued one second after every response, success or not, so the footer is cleared
                // even after a failed load-more.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }, 1000);

                if (result.isSucceeded()) {
                    // For example, a refresh of page 1 leaves currentPage at 2. An empty page
                    // still advances it.
                    currentPage++;
                    if (isRefresh) {
                        mProducts.clear();
                        if (null != mRecyclerView) {
                            mRecyclerView.setRefreshing(false);
                        }
                    }
                    mProducts.addAll(products);
                    mAdapter.notifyDataSetChanged();

                    // Only an empty load-more page shows this toast; an empty refresh is shown by
                    // noDataLayout.
                    if (!isRefresh) {
                        if (products.size() == 0) {
                            Toast.makeText(mContext, R.string.task_no_task, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // noDataLayout is null-checked here, like mRecyclerView, since a response
                    // can arrive after onDestroyView.
                    if (noDataLayout == null) {
                        // Views already unbound; nothing to show.
                    } else if (mProducts.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                    }

                } else {
                    // Failure: only the refresh spinner is stopped. currentPage and mProducts are
                    // untouched, and the delayed task above clears the footer.
                    if (isRefresh) {
                        if (null != mRecyclerView) {
                            mRecyclerView.setRefreshing(false);
                        }
                    }
                }
            }
        });
    }

    // 返回结果为 771 时刷新当前条目并通知父页面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other request or result code is ignored.
        if (requestCode == REQUSET_CODE && resultCode == 771) {
            mAdapter.refreshItem();
            if (mParentFragment != null){
                mParentFragment.refreshOther(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The request code that onActivityResult matches, together with result code 771.
     */
    public static final int REQUSET_CODE = 6;

    @Override
    public void onRefresh() {

        // Cleared first so a footer left in LOADING does not show during the refresh.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            // Offline: the spinner is stopped through post, and currentPage and the list stay as
            // they were.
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
        // Runs only when the footer allows it and the adapter reports at least one item.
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
