/*
 * Shows a ranking screen: a pull-to-refresh, paged vertical list of goods under a header holding
 * two horizontal lists. The only methods that fetch are onRefresh and onLoadMore. Both go through
 * initData, which reloads the header through getRankListData and asks YKFindGoodManager for goods
 * page currentPage. The goods callback clears goodsList on refresh, appends each page in place,
 * advances currentPage and notifies the adapter. With no network, refresh fills goodsList from the
 * manager's file copy instead.
 */
package com.calnelor.mrskin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FindGoodAdapter;
import com.calnelor.mrskin.adapter.RankListAuthorityAdapter;
import com.calnelor.mrskin.adapter.RankListClassifyAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.FindGoods;
import com.calnelor.mrskin.model.data.RanklistInfo;
import com.calnelor.mrskin.model.managers.YKFindGoodManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class RankListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private View rootView;
    private RecyclerView headAuthorityList;
    private RecyclerView headClassifyList;
    private IRecyclerView mRecyclerView;
    private LinearLayout headView;
    /**
     * Next goods page to request; it starts at 1 and is reset to 1 by a networked refresh and by
     * onDestroyView. It advances after each callback that reaches the append branch.
     */
    private int currentPage = 1;
    private FindGoodAdapter adapter;
    /**
     * Handed to FindGoodAdapter when it is built and then only changed in place with clear and
     * addAll, each followed by notifyDataSetChanged.
     */
    private List<FindGoods> goodsList = new ArrayList<>();
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Passed unchanged to requestTopGoods and getFindGoodsFromFile; nothing here assigns it after
     * its initial value.
     */
    private int ct = 1;
    private Context mContext;
    private RankListClassifyAdapter ClassifyHeadAdapter;
    private RankListAuthorityAdapter AuthorityHeadAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_recyclerview_layout, null);
        // mContext must be set before initView and any request, because getRankListData uses it
        // for the network check and the request.
        mContext = getActivity();
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        // The header is inflated from the application context with no parent; it only becomes
        // visible once it is added as the main list's header below.
        headView = (LinearLayout) LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.ranklist_header, null);
        headAuthorityList = (RecyclerView) headView.findViewById(R.id.authority_list);
        headClassifyList = (RecyclerView) headView.findViewById(R.id.classify_list);
        mRecyclerView = (IRecyclerView) view.findViewById(R.id.product_irecyclerview);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, MrSkinApplication.getApplication().dp2px(10)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager headManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager headManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addHeaderView(headView);
        headAuthorityList.setLayoutManager(headManager);
        headClassifyList.setLayoutManager(headManager1);
        AuthorityHeadAdapter = new RankListAuthorityAdapter(getContext());
        ClassifyHeadAdapter = new RankListClassifyAdapter(getContext());
        headAuthorityList.setAdapter(AuthorityHeadAdapter);
        headClassifyList.setAdapter(ClassifyHeadAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // The footer is fetched once and shared by the load-more, refresh and goods callbacks to
        // show or hide the loading state.
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        adapter = new FindGoodAdapter(getActivity(), goodsList);
        adapter.setType(2);
        mRecyclerView.setIAdapter(adapter);
        FontFaceUtil.get(getContext()).setFontFace((TextView) headView.findViewById(R.id.ranklist_title1));
        FontFaceUtil.get(getContext()).setFontFace((TextView) headView.findViewById(R.id.ranklist_title2));
        FontFaceUtil.get(getContext()).setFontFace((TextView) headView.findViewById(R.id.ranklist_title3));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers setRefreshing until the list's message queue runs it, after this method
        // has returned and the view is attached.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(true);
            }
        });
    }

    /**
     * With no network it only shows a toast and returns, so the header keeps its previous data.
     * The request body is built from an empty map. A null result and onFail both leave the header
     * unchanged.
     */
    private void getRankListData(final boolean isRefresh) {
        if (!AppUtil.isNetworkAvailable(mContext)) {
            //没有网络连接
            ToastUtil.showTextToast(mContext, getString(R.string.intent_no));
            return;
        }
        Map<String, String> map = new HashMap<>();
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<>(mContext, RetroFactory.getIstance().getStringService().getRankList(requestBody)).request(new ResponseListener<RanklistInfo>() {
            @Override
            public void onSuccess(RanklistInfo result) {
                if (result != null) {
                    AuthorityHeadAdapter.setData(result);
                    ClassifyHeadAdapter.setData(result);
                    if (isRefresh) {
                        // Only the authority list is scrolled back to its start on refresh; the
                        // classify list keeps its scroll position.
                        headAuthorityList.scrollToPosition(0);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
    /**
     * Runs the header request on every call, including load-more, so each new goods page also
     * reloads the header.
     */
    private void initData(final boolean isRefresh) {
        getRankListData(isRefresh);
        YKFindGoodManager.getInstnace().requestTopGoods(ct, currentPage, new YKFindGoodManager.FindGoodsCallback() {
            @Override
            public void callback(YKResult result, List<FindGoods> functions) {
                // Stops if the fragment is no longer attached, since getString, toasts and the
                // views below need an activity.
                if (getActivity() == null){return;}
                // A Handler built with no arguments uses the looper of the thread running this
                // callback; the footer is hidden one second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }, 1000);

                // The list is cleared only when the response arrives, so the old rows stay visible
                // while a refresh is in flight.
                if (isRefresh) {
                    mRecyclerView.setRefreshing(false);
                    goodsList.clear();
                }
                // An empty page during load-more shows a toast and leaves currentPage unchanged. A
                // refresh always takes the else branch, so even an empty result empties the list
                // and advances the page. Example: refresh at page 1 returns 10 items, making
                // currentPage 2; a load-more then returns 0 items, so a toast is shown and the
                // page stays 2.
                if (!isRefresh && functions.size() <= 0) {
                    ToastUtil.showTextToast(getActivity(), getString(R.string.task_no_task));
                } else {
                    currentPage++;
                    goodsList.addAll(functions);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load-more runs only when the footer allows it and the adapter has items.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 0) {
            //加载更多
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            // With no network the footer is set back to GONE on a later pass of the queue, undoing
            // the LOADING status set just above, and a toast is shown.
            if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });
                Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
            } else {
                initData(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The footer is hidden first so a refresh never shows a loading footer.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                }
            });
            // With no network, the cached goods for ct replace the current list.
            List<FindGoods> goods = YKFindGoodManager.getInstnace().getFindGoodsFromFile(ct);
            goodsList.clear();
            goodsList.addAll(goods);
            adapter.notifyDataSetChanged();
            ToastUtil.showTextToast(mContext, getString(R.string.intent_no));
        } else {
            // The page is reset before initData so the first goods request after a refresh asks
            // for page 1.
            currentPage = 1;
            initData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // goodsList is not cleared here; when the view is recreated, initView builds a new adapter
        // over the same list.
        currentPage = 1;
    }
}
