/*
 * Inherits the list, footer, paging counter and adapter from TryDiscountFragment. It overrides
 * only how a page is loaded, what load-more does and how the detail page's result is handled.
 * initTrialData posts uid (when logged in), page_index and try_type. It then replaces mProducts on
 * refresh or appends to it on load-more, and currentPage advances after every successful load.
 */
package com.calnelor.mrskin.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.TrialAdapter;
import com.calnelor.mrskin.model.data.DiscountTry;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 免费试用列表：和折扣试用是同一种列表（TrialAdapter 按 try_type 换布局），
 * 数据是 newtry/list 里 try_type 为 1 的试用。详情页申请成功返回 1 时，刚点开的那条显示已申请。
 */
public class ProbationCenterFragment extends TryDiscountFragment {

    private static final String FREE_TRY = "1";

    public ProbationCenterFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and result 1 must match. Any other result, such as backing out of
        // the detail page, leaves the list unchanged.
        if (requestCode == TrialAdapter.REQUEST_CODE && resultCode == 1) {
            trialAdapter.tryFreeState = true;
            trialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    void initTrialData(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        // Anonymous users get the list without a uid.
        if (YKCurrentUserManager.getInstance().isLogin()) {
            map.put("uid", YKCurrentUserManager.getInstance().getUser().getId());
        }
        map.put("page_index", currentPage + "");
        map.put("try_type", FREE_TRY);
        new RetroFitUtil<List<DiscountTry>>(getActivity(), RetroFactory.getIstance().getStringService()
                .getTodayTry(RetroFactory.getIstance().getrequestBody(map)))
                .request(new ResponseListener<List<DiscountTry>>() {
                    @Override
                    public void onSuccess(List<DiscountTry> products) {
                        // mRecyclerView is null once the view bindings are cleared, so a reply
                        // that arrives after the view is gone is dropped.
                        if (mRecyclerView == null) {
                            return;
                        }
                        // Advances even on refresh. For example, a load of page 2 leaves
                        // currentPage at 3 for the next load-more.
                        currentPage++;
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        if (isRefresh) {
                            mRecyclerView.setRefreshing(false);
                            mProducts.clear();
                        } else if (products.size() == 0) {
                            Toast.makeText(getActivity(), R.string.task_no_task, Toast.LENGTH_SHORT).show();
                        }
                        mProducts.addAll(products);
                        trialAdapter.refresh(mProducts);
                        mNoDataLayout.setVisibility(mProducts.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail() {
                        if (mRecyclerView != null) {
                            mRecyclerView.setRefreshing(false);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }
                });
    }

    /** Loads more without the discount list's offline check: an offline request fails and hides the footer. */
    @Override
    public void onLoadMore() {
        // Load-more cannot run while the adapter has no rows.
        if (loadMoreFooterView.canLoadMore() && trialAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            initTrialData(false);
        }
    }
}
