/*
 * Shows a vertical, paged list of goods with pull-to-refresh and load-more. A refresh resets
 * currentPage to 1 and asks YKFindGoodManager for that page through initData(true). Offline, it
 * fills the list from the manager's file copy instead. Load-more requests the next page through
 * initData(false). The callback clears or appends goodsList, which is the same list the adapter
 * shows, and it advances currentPage.
 */
package com.calnelor.mrskin.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FindGoodAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.FindGoods;
import com.calnelor.mrskin.model.managers.YKFindGoodManager;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FindGoodfragment extends Fragment implements OnRefreshListener,OnLoadMoreListener{

    private IRecyclerView mRecyclerView;
    LoadMoreFooterView loadMoreFooterView;
    FindGoodAdapter adapter;
    /**
     * One-based number of the next page to request. It goes back to 1 on every online refresh and
     * in onDestroyView, and it grows by one after each callback that is not an empty load-more.
     */
    private int currentPage = 1;
    /**
     * The adapter gets this exact instance at setup, so clearing or filling it and then calling
     * notifyDataSetChanged is how the screen updates; replacing the reference would detach it from
     * the adapter.
     */
    private List<FindGoods> goodsList = new ArrayList<>();
    /**
     * Passed as the first argument to both requestTopGoods and getFindGoodsFromFile; nothing shown
     * here changes it from 0.
     */
    private  int ct = 0;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the layout's root view are
        // not applied.
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_recyclerview_layout, null);
        initView(rootView);
       return rootView ;
    }


    private void initView(View view) {

        mRecyclerView = (IRecyclerView) view.findViewById(R.id.product_irecyclerview);
        // 10dp is converted to pixels and passed as the third spacing argument; the first two are
        // 0.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, MrSkinApplication.getApplication().dp2px(10)));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Kept in a field so onRefresh, onLoadMore and the request callback can switch the
        // footer's status.
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        adapter = new FindGoodAdapter(getActivity(),goodsList);
        mRecyclerView.setIAdapter(adapter);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted to the view's queue so the refresh indicator is turned on only after the view is
        // attached and laid out.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(true);
            }
        });
    }


    /**
     * isRefresh true replaces the list with the returned page, while false appends it; the request
     * uses whatever ct and currentPage hold at call time.
     */
    private void initData(final boolean isRefresh){

        YKFindGoodManager.getInstnace().requestTopGoods(ct, currentPage, new YKFindGoodManager.FindGoodsCallback() {
            @Override
            public void callback(YKResult result, List<FindGoods> functions) {
                // A result that arrives after the fragment is detached from its activity is
                // dropped.
                if (getActivity() == null){return;}
                // The footer is hidden one second after every response, whether or not items came
                // back.
                new Handler().postDelayed(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                },1000);

                if (isRefresh){
                    goodsList.clear();
                    mRecyclerView.setRefreshing(false);
                }

                Log.i("more","isRefresh = "+isRefresh+functions.size());
                // An empty load-more only shows a toast and leaves currentPage unchanged. An empty
                // refresh still takes the else branch: the cleared list stays empty and
                // currentPage moves from 1 to 2.
                if ( !isRefresh && functions.size()<=0){
                    ToastUtil.showTextToast(getActivity(),getString(R.string.task_no_task));
                 }else {
                    currentPage++;
                    goodsList.addAll(functions);
                    adapter.notifyDataSetChanged();
                 }
            }
        });
    }
    @Override
    public void onLoadMore() {
        // Paging is allowed only when the footer permits it and at least one item is already
        // shown, so nothing is requested before the first page exists.
        if (loadMoreFooterView.canLoadMore() &&
                adapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

            if (NetWorkUtil.isNetworkAvailable(getActivity())) {

                initData(false);

            }else {

                // Offline, the footer status set to LOADING just above is reset on the view's
                // queue, and a toast reports the missing network.
                mRecyclerView.post(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });

                Toast.makeText(getActivity(),R.string.intent_no,Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void onRefresh() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (!NetWorkUtil.isNetworkAvailable(getActivity())){

            mRecyclerView.post(new java.lang.Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                }
            });
            // Offline, the list is replaced wholesale by the goods the manager reads from file for
            // the current ct.
            List<FindGoods> goods = YKFindGoodManager.getInstnace().getFindGoodsFromFile(ct);

            goodsList.clear();
            goodsList.addAll(goods);
            adapter.notifyDataSetChanged();
            ToastUtil.showTextToast(getActivity(),getString(R.string.intent_no));

        }else {

            // The page is reset before the request so the callback refills from page 1 after
            // clearing the list.
            currentPage = 1;

            initData(true);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts paging from 1, while goodsList keeps its items.
        currentPage = 1;
    }
}
