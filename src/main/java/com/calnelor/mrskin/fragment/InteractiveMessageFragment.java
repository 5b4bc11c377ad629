/*
 * Lists the logged-in user's interactive messages in a paged IRecyclerView, treating the first
 * message as the newest and the last as the oldest. A refresh asks for messages after the first
 * one's send time and puts them in front; load-more asks for messages before the last one's and
 * appends them. A per-user SharedPreferences mark holds the newest send time already seen.
 * checkState flags each incoming message as state 1 when it is newer than that mark and 0
 * otherwise, and both refreshes and onPause move the mark forward. Nothing is requested while no
 * user is logged in.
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
import com.calnelor.mrskin.adapter.InteractiveMessageAdapter;
import com.calnelor.mrskin.model.data.InteractiveMessage;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class InteractiveMessageFragment extends Fragment implements OnRefreshListener,OnLoadMoreListener{
    private View noDate;
    private IRecyclerView iRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private InteractiveMessageAdapter systemMessageAdapter;
    private List<InteractiveMessage> messages = new ArrayList<>();
    /**
     * Stays empty until onViewCreated finds a logged-in user.
     */
    private String userid = "";

    /**
     * Per-user SharedPreferences key, built in onViewCreated, under which the send time of the
     * newest seen message is kept.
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
            user_system_after_time = "interactive_after_time"+userid;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen marks everything shown as seen: the first message's time becomes the
        // mark, so on the next visit only later messages get state 1.
        if (messages.size() > 0){
            long time = messages.get(0).getSend_time();
            AppUtil.getSharedPreferencesEditor(getActivity()).putLong(user_system_after_time,time).commit();
        }
    }

    private void initView(View view) {
        iRecyclerView = (IRecyclerView) view.findViewById(R.id.home_irecyclerview);
        noDate = view.findViewById(R.id.no_data_layout);
        loadMoreFooterView=(LoadMoreFooterView)iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        systemMessageAdapter = new InteractiveMessageAdapter(messages, getActivity(),this);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        iRecyclerView.setIAdapter(systemMessageAdapter);
        iRecyclerView.setRefreshing(true);
    }
    /**
     * Loads messages newer than after_time (refresh) or older than before_time (load-more); a
     * value of 0 leaves that bound out of the request.
     */
    public void getDataTopic(final long after_time,final long before_time){
        Map<String, String> map = new HashMap<>();
        if (YKCurrentUserManager.getInstance().isLogin()){
            if (after_time > 0){
                map.put("after_time",String.valueOf(after_time));
                // The mark moves to after_time before the request, so checkState compares the
                // reply against the newest time already held. Example: with the list head at 1500
                // and reply times 1600 and 1550, both exceed 1500 and both get state 1.
                AppUtil.getSharedPreferencesEditor(getActivity()).putLong(user_system_after_time,after_time).commit();
            }
            if (before_time > 0){
                map.put("before_time",String.valueOf(before_time));
            }
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
            RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
            new RetroFitUtil<List<InteractiveMessage>>(getActivity(), RetroFactory.getIstance().getStringService().getInteractiveMessageList(requestBody))
                    .request(new ResponseListener<List<InteractiveMessage>>(){

                        @Override
                        public void onSuccess(List<InteractiveMessage> o) {
                            if (getActivity() == null){return;}
                            iRecyclerView.setRefreshing(false);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            if (o != null && o.size() > 0){
                                checkState(o);
                                noDate.setVisibility(View.GONE);
                                // Newer results go in front: the reply list takes the old messages
                                // behind it and becomes the new messages object. Older results are
                                // appended to the end of the existing list.
                                if (after_time > 0){
                                    if (o.size() > 0){
                                        o.addAll(messages);
                                    }
                                    messages = o;
                                }else {
                                    messages.addAll(o);
                                }
                                systemMessageAdapter.notify(messages);
                            }else if (messages.size() == 0){
                                noDate.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFail() {
                            if (getActivity() == null){return;}
                            iRecyclerView.setRefreshing(false);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    });
        }
    }
    @Override
    public void onLoadMore() {
        // Requires a non-empty adapter, because the oldest loaded message supplies before_time.
        if (loadMoreFooterView.canLoadMore()&& systemMessageAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                long  before_time = messages.get(messages.size() - 1).getSend_time();
                getDataTopic(0,before_time);
            } else {
                // Offline, the footer is hidden from a posted runnable and a toast is shown; no
                // request is made.
                iRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });
                ToastUtil.showTextToast(getActivity(), getResources().getString(R.string.intent_no));
            }
        }
    }

    /**
     * Messages sent after the stored mark get state 1 and the rest get 0. With no mark stored, the
     * default of 0 gives state 1 to every message with a positive send time.
     */
    private void checkState(List<InteractiveMessage> messages){
        long lasttime =  AppUtil.getSharedPreferences(getActivity()).getLong(user_system_after_time,0);
        for (InteractiveMessage data:messages) {
            if (Long.valueOf( data.getSend_time()) > lasttime){
                data.setState(1);
            }else {
                data.setState(0);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showTextToast(getActivity(), getResources().getString(R.string.intent_no));
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(false);
                }
            });
        }else {
            // A refresh asks only for messages newer than the first one held. With an empty list
            // it sends no after_time and leaves the mark untouched, and the reply is appended as
            // the first page.
            long aftertime = 0;
            if (messages.size() > 0){
                aftertime = messages.get(0).getSend_time();
            }else if (messages.size() == 0){
                aftertime =0;
            }else {
                aftertime = AppUtil.getSharedPreferences(getActivity()).getLong(user_system_after_time,0);
            }
            getDataTopic(aftertime,0);
        }
    }
}
