/*
 * Shows the logged-in user's system messages with pull-to-refresh and load-more. The list treats
 * its first item as the newest and its last as the oldest. A refresh asks for messages after the
 * first item's send time and puts them in front; load-more asks for messages before the last
 * item's send time and appends them. checkState gives each fetched message state 1 when its send
 * time is after the last-seen time stored in SharedPreferences under a per-user key, and state 0
 * otherwise. That stored time is written by a refresh with an after_time and by onPause.
 */
package com.calnelor.mrskin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.SystemMessageAdapter;
import com.calnelor.mrskin.model.data.SystemMessage;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class SystemMessageFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private SystemMessageAdapter systemMessageAdapter;
    private IRecyclerView iRecyclerView;
    private List<SystemMessage> messages = new ArrayList<>();
    private View noDate;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Filled in onViewCreated only when a user is logged in.
     */
    private String userid = "";
    /**
     * Preference key for the last-seen send time, built from userid once a user is logged in.
     */
    private String user_system_after_time = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.system_message_fragment_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (YKCurrentUserManager.getInstance().isLogin()) {
            userid = YKCurrentUserManager.getInstance().getUser().getId();
            user_system_after_time = "system_after_time"+userid;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //记录消息时间
        if (messages.size() > 0) {
            long time = messages.get(0).getSend_time();
            AppUtil.getSharedPreferencesEditor(getActivity()).putLong(user_system_after_time, time).commit();
        }
    }

    private void initView(View view) {
        iRecyclerView = (IRecyclerView) view.findViewById(R.id.home_irecyclerview);
        noDate = view.findViewById(R.id.no_data_layout);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        systemMessageAdapter = new SystemMessageAdapter(messages, getActivity(), this);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        iRecyclerView.setIAdapter(systemMessageAdapter);
        // Shows the refresh spinner as soon as the view is built.
        iRecyclerView.setRefreshing(true);
    }

    /**
     * An after_time above 0 asks for newer messages and a before_time above 0 for older ones; a
     * bound of 0 is left out of the request. The method does nothing unless a user is logged in.
     */
    public void getDataTopic(final long after_time, long before_time) {
        Map<String, String> map = new HashMap<>();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            if (after_time > 0) {
                map.put("after_time", String.valueOf(after_time));
                //记录消息时间
                AppUtil.getSharedPreferencesEditor(getActivity()).putLong(user_system_after_time, after_time).commit();
            }
            if (before_time > 0) {
                map.put("before_time", String.valueOf(before_time));
            }
            map.put("authtoken",YKCurrentUserManager.getInstance().getUser().getAuth());
            RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
            new RetroFitUtil<>(getActivity(), RetroFactory.getIstance().getStringService().getSystemMessageList(requestBody)).request(new ResponseListener<List<SystemMessage>>() {
                @Override
                public void onSuccess(List<SystemMessage> o) {
                    // Response handling is skipped once the fragment has no activity.
                    if (getActivity() != null) {
                        iRecyclerView.setRefreshing(false);
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        if (o != null && o.size() > 0) {
                            noDate.setVisibility(View.GONE);
                            // States are set on the new rows only, before merging, so rows already
                            // listed keep their state.
                            checkState(o);
                            if (after_time > 0) {
                                if (o.size() > 0) {
                                    // Example: if messages held send times 1000 and 900 and the
                                    // response holds 1200 and 1100, the result is 1200, 1100,
                                    // 1000, 900, and messages now refers to the response list.
                                    o.addAll(messages);
                                }
                                messages = o;
                            } else {
                                messages.addAll(o);
                            }
                            systemMessageAdapter.notify(messages);
                        } else {
                            // An empty response shows the no-data view only when nothing is listed
                            // yet.
                            if (messages.size() == 0) {
                                noDate.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFail() {
                    if (getActivity() != null) {
                        iRecyclerView.setRefreshing(false);
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }
            });
        }
    }

    private void checkState(List<SystemMessage> messages) {
        //时间戳
        long lasttime = AppUtil.getSharedPreferences(getActivity()).getLong(user_system_after_time, 0);
        for (SystemMessage data : messages) {
            if (Long.valueOf(data.getSend_time()) > lasttime) {
                data.setState(1);
            } else {
                data.setState(0);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (loadMoreFooterView.canLoadMore() && systemMessageAdapter.getItemCount() > 0) {
            //加载更多
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
                iRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });
                ToastUtil.showTextToast(getActivity(), getResources().getString(R.string.intent_no));
            } else {
                // The oldest listed message's send time becomes before_time, so the next page
                // starts just before it.
                long before_time = messages.get(messages.size() - 1).getSend_time();
                getDataTopic(0, before_time);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        long aftertime;
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showTextToast(getActivity(), getResources().getString(R.string.intent_no));
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(false);
                }
            });

        } else {
            //下拉刷新
            if (messages.size() > 0) {
                // The newest listed message's send time becomes after_time. With an empty list, 0
                // fetches with no lower bound and saves nothing.
                aftertime = messages.get(0).getSend_time();
            } else if (messages.size() == 0) {
                aftertime = 0;
            } else {
                aftertime = AppUtil.getSharedPreferences(getActivity()).getLong(user_system_after_time, 0);
            }
            getDataTopic(aftertime, 0);
        }
    }
}
