/*
 * Shows a paged list of FocusUserInfo entries for one tab of a follow or fans screen, either for
 * the current user (mFrom 0) or for another user (mFrom 1, which also sends others_uid).
 * Pull-to-refresh calls onRefresh, which resets mPage to 1 and calls getDataTopic(true) to replace
 * the list; reaching the end calls onLoadMore, which calls getDataTopic(false) to append. Each
 * successful non-null response advances mPage and passes the list to the adapter, so mPage names
 * the next page to request. When the list is still empty after a response, an empty-state panel
 * with tab-specific text appears after a one-second delay.
 */
package com.calnelor.mrskin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.SuperUserListActivity;
import com.calnelor.mrskin.adapter.MyFriendListAdapter;
import com.calnelor.mrskin.model.data.FocusUserInfo;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 个人中心关注列表
 */
public class MyFriendListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private IRecyclerView iRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private MyFriendListAdapter mAdapter;
    /**
     * Backing list for the adapter; a refresh replaces this reference with the response list, so
     * after the first refresh it is no longer the ArrayList created here.
     */
    private List<FocusUserInfo> mInfoList = new ArrayList<>();
    /**
     * Id of the user whose list is shown; sent as others_uid only when mFrom is 1.
     */
    private String mUserid;
    /**
     * Tab index sent to the server as type; showNoData treats 1 as the follow tab and 2 as the
     * fans tab.
     */
    private int mTabPosition;
    private int mFrom;// 页面来源，menu（0） 、other(1)
    /**
     * Next page to request, counting from 1. Trace: a refresh sets 1, a successful response makes
     * it 2, the next load-more asks for page 2 and leaves 3.
     */
    private int mPage = 1;
    private LinearLayout noDataLayout;
    private TextView mfocusText;
    private ImageView mfocusButton;

    public MyFriendListFragment() {
    }

    /**
     * The three values are kept in the arguments too, so a fragment the system re-creates has them.
     */
    public MyFriendListFragment(int tabPosition, int from, String userid) {
        this.mTabPosition = tabPosition;
        this.mFrom = from;
        this.mUserid = userid;
        Bundle args = new Bundle();
        args.putInt("tab", tabPosition);
        args.putInt("from", from);
        args.putString("userid", userid);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are reloaded from the arguments on every view creation, so they match the bundle
        // even when the constructor that set them did not run.
        mTabPosition = getArguments().getInt("tab");
        mFrom = getArguments().getInt("from");
        mUserid = getArguments().getString("userid");
        View view = inflater.inflate(R.layout.fragment_my_friend_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        iRecyclerView = (IRecyclerView) view.findViewById(R.id.home_irecyclerview);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives this list and this fragment; later changes reach it through
        // mAdapter.mNotify with the current mInfoList.
        mAdapter = new MyFriendListAdapter(mInfoList, getActivity(), this);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        iRecyclerView.setIAdapter(mAdapter);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        mfocusText = (TextView) view.findViewById(R.id.no_data_text);
        mfocusButton = (ImageView) view.findViewById(R.id.no_data_button);
        // The button in the empty-state panel opens SuperUserListActivity; showNoData makes it
        // visible only on the follow tab of the user's own page.
        mfocusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SuperUserListActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh indicator is switched on each time the fragment resumes.
        iRecyclerView.setRefreshing(true);
    }



    // 无数据时显示
    private void showNoData(boolean flag) {
        // With flag true, tab 1 shows the follow message with the button unless mFrom is 1, tab 2
        // shows the fans message without the button, and any other tab leaves the panel as it was.
        if (flag) { // 此标签页无数据
            if (mTabPosition==1){//关注
                noDataLayout.setVisibility(View.VISIBLE);
                mfocusButton.setVisibility(View.VISIBLE);
                mfocusButton.setVisibility(View.VISIBLE);
                mfocusText.setText("还没有关注任何人哦");
                if (mFrom==1){//别人
                    mfocusButton.setVisibility(View.GONE);
                }
            }else if (mTabPosition==2){//粉丝
                noDataLayout.setVisibility(View.VISIBLE);
                mfocusButton.setVisibility(View.GONE);
                mfocusText.setText("还没有粉丝哦");
            }
        } else { // 此标签页有数据
            noDataLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 关注/粉丝列表接口
     */
    public void getDataTopic(final boolean isRefresh) {
        // Hides the empty-state panel before each request so it does not stay visible while new
        // data loads.
        showNoData(false);
        // mFrom 0 calls getFocusUserAndFans; mFrom 1 calls getOtherFocus with others_uid; any
        // other value sends no request and leaves the refresh indicator as it is.
        if (mFrom == 0) {
            Map<String, String> map = new HashMap<String, String>();
            // authtoken is added only for a logged-in user; otherwise the request carries type and
            // page alone.
            if (YKCurrentUserManager.getInstance().isLogin()) {
                map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
            }
            map.put("type", "" + mTabPosition);
            map.put("page", "" + mPage);
            okhttp3.RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
            new RetroFitUtil<List<FocusUserInfo>>(getActivity(), RetroFactory.getIstance().
                    getStringService().getFocusUserAndFans(requestBody)).request(new ResponseListener<List<FocusUserInfo>>() {
                @Override
                public void onSuccess(List<FocusUserInfo> infos) {
                    // A null response changes neither the list nor mPage, so the next load-more
                    // asks for the same page again.
                    if (null != infos) {
                        if (isRefresh) {
                            mInfoList.clear();
                            // On refresh the response list itself becomes mInfoList, and a later
                            // load-more appends into that list.
                            mInfoList = infos;
                        } else {
                            mInfoList.addAll(infos);
                        }
                        mPage++;
                        mAdapter.mNotify(mInfoList);

                    }
                    // With items present, the panel stays hidden and both indicators are reset at
                    // once; an empty list instead defers the empty state and the resets by 1000 ms
                    // through a Handler.
                    if (mInfoList.size() > 0) {
                        showNoData(false);
                        iRecyclerView.setRefreshing(false);
                        MyFriendListFragment.this.loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNoData(true);
                                iRecyclerView.setRefreshing(false);
                                MyFriendListFragment.this.loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onFail() {
                    // On failure only the indicators are cleared; the list, mPage and the panel
                    // hidden at the start of the call stay as they were.
                    iRecyclerView.setRefreshing(false);
                    MyFriendListFragment.this.loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            });
        } else if (mFrom == 1) {
            Map<String, String> map = new HashMap<String, String>();
            if (YKCurrentUserManager.getInstance().isLogin()) {
                map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
            }
            map.put("type", "" + mTabPosition);
            map.put("others_uid", mUserid);
            map.put("page", "" + mPage);
            okhttp3.RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
            new RetroFitUtil<List<FocusUserInfo>>(getActivity(), RetroFactory.getIstance().getStringService().
                    getOtherFocus(requestBody)).request(new ResponseListener<List<FocusUserInfo>>() {
                @Override
                public void onSuccess(List<FocusUserInfo> infos) {

                    // Same handling as the mFrom 0 branch: replace or append, advance mPage, then
                    // show the data or the delayed empty state.
                    if (null != infos) {
                        if (isRefresh) {
                            mInfoList.clear();
                            mInfoList = infos;
                        } else {
                            mInfoList.addAll(infos);
                        }
                        mPage++;
                        mAdapter.mNotify(mInfoList);
                    }
                    if (mInfoList.size() > 0) {
                        showNoData(false);
                        iRecyclerView.setRefreshing(false);
                        MyFriendListFragment.this.loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNoData(true);
                                iRecyclerView.setRefreshing(false);
                                MyFriendListFragment.this.loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            }
                        }, 1000);
                    }
                }
                @Override
                public void onFail() {
                    iRecyclerView.setRefreshing(false);
                    MyFriendListFragment.this.loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            });
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Load-more is ignored while the footer reports it cannot load or the adapter has no
        // items, so it runs only after something has been shown.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                getDataTopic(false);
            } else {
                // Offline: the footer reset is posted to run after the current callback, a toast
                // reports the missing network, and mPage is left unchanged.
                iRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });
                ToastUtil.showTextToast(getActivity(),getResources().getString(R.string.intent_no));
            }

        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // The footer is hidden first so a load-more status is not shown during a refresh.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            // The page is reset only when online, so an offline refresh keeps the current paging
            // position.
            mPage = 1;
            getDataTopic(true);
        } else {
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(false);
                }
            });
            ToastUtil.showTextToast(getActivity(),getResources().getString(R.string.intent_no));
        }
    }
}
