/*
 * Shows a pull-to-refresh list of shop entries, fetched through a presenter, inside the content
 * frame that BaseTitleFragment provides. createContent inflates the layout, and initView builds
 * the adapter and list, then calls initValue, which sends the current user's auth token to the
 * presenter. Results arrive in onSuccess, which replaces the rows when page is 0 and appends them
 * otherwise; onFaild stops the indicators and shows a network error toast. onRefresh and
 * reLoadView reset page to 0 before fetching again. initValue uses uShopPresenter, which is
 * assigned only in createPresenters.
 */
package com.calnelor.mrskin.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.IView.IReloadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.UShopActivity;
import com.calnelor.mrskin.adapter.UShopAdapter;
import com.calnelor.mrskin.adapter.lazyadapter.LazyFragmentPagerAdapter;
import com.calnelor.mrskin.model.data.ShopListData;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.requestData.ShopListModel;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UShopFragment extends BaseTitleFragment implements ILoadView, OnRefreshListener, OnLoadMoreListener, LazyFragmentPagerAdapter.Laziable,IReloadView {

    private View rootView;

    /**
     * Passed to the presenter, which hands it back in the callbacks' Tag argument.
     */
    private static final int U_SHOP_TAG = 0;


    private UShopAdapter uShopAdapter;

    private BasePresenter uShopPresenter;

    private IRecyclerView u_shop_list;


    private ArrayList<ShopListData> shopListDatas;

    private HashMap<String, String> shopValue;

    private LoadMoreFooterView loadMoreFooterView;
    /**
     * 0 marks the first page; onSuccess clears the old rows only in that case.
     */
    private int page = 0;

    public UShopFragment() {

    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void onSuccess(ArrayList topicData, int Tag) {
        u_shop_list.setRefreshing(false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        // A null or empty result keeps the current rows and shows the "no more data" toast, for a
        // refresh as well as a load-more.
        if (topicData != null && topicData.size() > 0) {
            if (page == 0) {
                shopListDatas.clear();
            }
            shopListDatas.addAll(topicData);
            uShopAdapter.setData(shopListDatas);
        } else {
            showToastText("没有更多数据");
        }
        hideLoading();
    }

    @Override
    public void onFaild(Object data, int Tag) {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        u_shop_list.setRefreshing(false);
        hideLoading();
        showNetErrorToast();
    }


    @Override
    protected void reLoad() {

    }

    @Override
    protected void createContent(FrameLayout view) {
        // inflate with a parent attaches the layout to it, so the frame is cleared first to stop
        // repeated calls from stacking layouts.
        view.removeAllViews();
        // Inflating with a root returns that root, so rootView is the frame itself, and
        // findViewById searches inside it.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.u_shop_fragment, view);
        initView();
    }

    private void initView() {
        // The host activity must be a UShopActivity; any other host makes this cast throw
        // ClassCastException.
        uShopAdapter = new UShopAdapter((UShopActivity) getActivity());
        shopValue = new HashMap<>();

        shopListDatas = new ArrayList<>();

        u_shop_list = (IRecyclerView) rootView.findViewById(R.id.u_shop_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        u_shop_list.setLayoutManager(linearLayoutManager);
        u_shop_list.setIAdapter(uShopAdapter);


        u_shop_list.setOnRefreshListener(this);
        loadMoreFooterView = (LoadMoreFooterView) u_shop_list.getLoadMoreFooterView();

        showLoading();
        initValue();
    }

    private void initValue() {
        shopValue.clear();
        // The map is cleared first, so authtoken is the only value sent. It is read from the
        // current user on each call.
        shopValue.put("authtoken", YKCurrentUserManager.getInstance().getUser().getToken());
        uShopPresenter.fetch(shopValue);
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected List createPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        uShopPresenter = new ArrayPresenter<>(this, U_SHOP_TAG);
        uShopPresenter.setModel(new ShopListModel());

        presenters.add(uShopPresenter);
        return presenters;
    }

    @Override
    public void onLoadMore() {

        // Page is increased before the fetch, so onSuccess appends the result instead of clearing
        // the list.
        if (loadMoreFooterView.canLoadMore() && uShopAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

            page++;
            initValue();
        }
    }

    @Override
    public void onRefresh() {
        // Posted to the list's message queue, so the indicator is set on the UI thread after the
        // current work.
        u_shop_list.post(new Runnable() {
            @Override
            public void run() {
                u_shop_list.setRefreshing(true);
            }
        });
        page = 0;
        initValue();
    }

    @Override
    public void reLoadView() {

        // Resets to the first page, so the next onSuccess replaces the rows instead of appending.
        page = 0;
        initValue();

    }
}
