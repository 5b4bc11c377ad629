/*
 * Shows another user's profile: a header with avatar, counts, level and badges sits above a
 * two-column staggered list of that user's posts, which loads page by page. The user id comes from
 * the launching intent and goes into every request. Each list load first asks again for the
 * profile info that fills the header, then asks for one page of posts. A refresh resets the page
 * to 0 and a load-more raises it by one. The pending post request is kept in retroFitUtil so
 * initHeader can cancel it for a user whose status is -1.
 */
package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.activity.base.YKActivityManager;
import com.calnelor.mrskin.adapter.ExperienceRecAdapter;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.login.YKUserCenterInfo;
import com.calnelor.mrskin.login.YKUserInfo;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.ConversationInfoData;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.SpacesItemDecoration;
import com.calnelor.mrskin.util.ToastUtil;
import com.calnelor.tracer.Tracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class OtherUserCenterActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, View.OnClickListener {
    /**
     * Zero-based page index sent as page_index. onRefresh sets it to 0 and onLoadMore raises it by
     * one before each loadData, so it always names the page being requested.
     */
    private int page = 0;
    private int tab = 0; // 0:关注  1:粉丝
    /**
     * Copied from the profile's secret flag in initHeader. A value of 1 stops onClick from opening
     * this user's follow and fan lists; before the profile arrives it stays 0, so the lists can
     * open.
     */
    private int sectet_state = 0;// 0:不保密  1:保密
    private View headView;
    private IRecyclerView iRecyclerView;
    private ExperienceRecAdapter experienceRecAdapter; //下面的adapter
    private ArrayList<YKExperience> experienceList; //数据存放
    private StaggeredGridLayoutManager layoutManager;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * The viewed user's id, read from the intent extras. It is sent as others_uid, focus_uid and
     * user_id, and it is passed on to the friend list screen.
     */
    private String id; // 这个是从上个页面传递过来的参数
    private TextView experience_sum, fans_count, username, levelname;// 数字相关的
    private ImageView image_icon, user_light, user_type;//左上角姓名旁边的图标
    private TextView focus_button;//关注
    private TextView count_text; //左上角的发表了多少篇的文字
    private ImageView img_return;
    private View right_focus_layout;
    Tracer tracer;
    /**
     * Reused for the single trace call in onCreate. It holds a fixed "id" entry plus the viewed
     * user id under "data".
     */
    Map<String, String> tracermap = new HashMap<>();
    View no_data_layout; //没有数据的时候
    TextView no_data_text; //没有数据时候 文字显示
    /**
     * Holds the latest post-list request, replaced on each loadData. initHeader cancels it when
     * the profile's user_status is -1.
     */
    RetroFitUtil<List<YKExperience>> retroFitUtil;

    private ConversationInfoData conversationInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.other_user_center_activity);
        // The launching intent must carry extras with an "id" string. If getExtras() returns null,
        // this line throws before the screen is set up.
        id = getIntent().getExtras().getString("id");
        tracer = new Tracer(this);
        tracermap.put("id", "3001203");
        tracermap.put("data", id);
        // Trace is sent once per creation, before any view is built.
        tracer.trace("", tracermap);
        initView();

    }

    private void initView() {
        experienceList = new ArrayList<>();
        // The header is inflated from the application context with no parent. It only joins the
        // list through addHeaderView below, so its child views are looked up on headView, not on
        // the activity.
        headView = (LinearLayout) LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.header_other_user_center_info_layout, null);//人的头功能
        iRecyclerView = (IRecyclerView) this.findViewById(R.id.list);

        // On devices whose model string is exactly Mi-4c, the list is drawn with a software layer
        // instead of a hardware one.
        if ("Mi-4c".equals(Build.MODEL)) {
            iRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        no_data_layout = this.findViewById(R.id.no_data_layout);
        no_data_text = (TextView) this.findViewById(R.id.no_data_text);
        experienceRecAdapter = new ExperienceRecAdapter(this);
        // Two columns, scrolling vertically, so posts of different heights pack into a staggered
        // grid.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        experience_sum = (TextView) headView.findViewById(R.id.sta_count);
        fans_count = (TextView) headView.findViewById(R.id.fans_count);
        username = (TextView) headView.findViewById(R.id.tv_username);
        levelname = (TextView) headView.findViewById(R.id.levelNameTextView);
        right_focus_layout = headView.findViewById(R.id.right_focus_layout);
        image_icon = (ImageView) headView.findViewById(R.id.image_icon);
        user_light = (ImageView) headView.findViewById(R.id.user_light);
        user_type = (ImageView) headView.findViewById(R.id.user_type);
        focus_button = (TextView) headView.findViewById(R.id.focus_button);
        count_text = (TextView) headView.findViewById(R.id.count_text);
        img_return = (ImageView) findViewById(R.id.img_return);
        img_return.setOnClickListener(this);
        focus_button.setOnClickListener(this);


        iRecyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        iRecyclerView.addItemDecoration(decoration);  //RecyclerView之间的间距
        iRecyclerView.setIAdapter(experienceRecAdapter);
        iRecyclerView.addHeaderView(headView);
        iRecyclerView.setOnLoadMoreListener(this);
        iRecyclerView.setOnRefreshListener(this);
        headView.findViewById(R.id.other_layout_concern).setOnClickListener(this);//关注
        headView.findViewById(R.id.other_layout_fans).setOnClickListener(this);//粉丝

        // Nothing here calls loadData directly. The first page and the header info are fetched
        // only when the list calls back into onRefresh.
        iRecyclerView.setRefreshing(true);
    }

    /**
     * 填充头部的用户信息
     *
     * @param mYkUserInfo
     */
    private void initHeader(final YKUserInfo mYkUserInfo) {
        // The avatar URL is read without a null check, so the profile must include an avatar
        // object.
        Glide.with(MrSkinApplication.getApplication()).load(mYkUserInfo.getAvatar().getUrl()).into(image_icon);
        // The sta_count view shows the my_focus_total value, and the fans view shows
        // focus_on_me_total.
        experience_sum.setText(mYkUserInfo.getMy_focus_total() + ""); //关注
        fans_count.setText(mYkUserInfo.getFocus_on_me_total() + ""); //粉丝数
        sectet_state = mYkUserInfo.getSecret_flag();

        // A status of -1 disables the follow button and shows the no-data panel with the
        // cannot-login text. It also cancels the post request still in flight, so its result is
        // not shown.
        if (mYkUserInfo.getUser_status() == -1) {
            focus_button.setEnabled(false);

            no_data_layout.setVisibility(View.VISIBLE);
            no_data_text.setText(getString(R.string.cannotlogin_show_str));
            if (retroFitUtil != null) {
                retroFitUtil.cancel();
            }
        }
        if (mYkUserInfo.getFocus_flag() == 1) {
            focus_button.setText("已关注");     //目前是已经关注状态
        } else {
            focus_button.setText("+关注");
        }
        // Button styling changes only for a logged-in viewer. For a guest, the button keeps its
        // layout look and stays clickable, and tapping it leads to the login prompt in onClick.
        if (YKCurrentUserManager.getInstance().isLogin() == true) {  // 已经登陆的情况
            // Comparing the logged-in user's id with the viewed id catches the viewer's own page.
            // That page, or a user with status -1, gets the muted style and a button that cannot
            // be clicked.
            if (YKCurrentUserManager.getInstance().getUser().getId().equals(id) || mYkUserInfo.getUser_status() == -1) {
                // 自己的主页或状态异常的用户：关注按钮不可点击
                focus_button.setBackgroundResource(R.drawable.shape_focus_me_background);
                focus_button.setTextColor(getResources().getColor(R.color.shape_focus_me_background));
                focus_button.setClickable(false);
            } else {
                focus_button.setBackgroundResource(R.drawable.shape_focus_other_background);
                focus_button.setTextColor(getResources().getColor(R.color.white));
                focus_button.setClickable(true);
            }
        }


        username.setText(mYkUserInfo.getNickname());
        levelname.setText("Lv." + mYkUserInfo.getLevelvalue());
        count_text.setText(mYkUserInfo.getComment_num() + "篇");
        int type = mYkUserInfo.getUser_type(); //用户类型
        // Types 0 and 1 hide the light icon. For example, type 2 shows the light but falls through
        // to the final else below and hides the type badge. Type 6 shows both the light and the
        // zhuanjia badge.
        if (type < 2) {
            user_light.setVisibility(View.GONE);
        } else {
            user_light.setVisibility(View.VISIBLE);
        }


        if (type >= 3 && type <= 5) {
            user_type.setImageResource(R.drawable.daren_icon);
        } else if (type == 6) {
            user_type.setImageResource(R.drawable.zhuanjia_icon);
        } else if (type == 7) {
            user_type.setImageResource(R.drawable.xiaobian_icon);
        } else {
            user_type.setVisibility(View.GONE);
        }
    }


    /**
     * 获取用户信息
     */
    private void getUseInfo() {
        // user_id is added only for a logged-in viewer. others_uid is always the viewed user.
        Map<String, String> map = new HashMap<>();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            map.put("user_id", YKCurrentUserManager.getInstance().getUser().getId());//登陆之后才有的
        }
        map.put("others_uid", id); //通过上个界面传递过来的ID
        RequestBody req = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<YKUserCenterInfo>(this, RetroFactory.getIstance().getStringService().getOtherUserInfo(req)).request(new ResponseListener<YKUserCenterInfo>() {
            @Override
            public void onSuccess(YKUserCenterInfo mYkUserCenterInfo) {
                // A null body leaves the header as it was. onFail does nothing, so a failed
                // profile request is silent.
                if (mYkUserCenterInfo != null) {

                    YKUserInfo mYkUserInfo = mYkUserCenterInfo.getUser_info();
                    initHeader(mYkUserInfo);

                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    //关注
    private void focus() {
        Map<String, String> map = new HashMap<>();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            // The auth token is sent only when logged in. onClick calls this only when logged in,
            // or from the login callback.
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());//登陆之后才有的
        }
        map.put("focus_uid", id); //通过上个界面传递过来的ID
        RequestBody req = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<String>(this, RetroFactory.getIstance().getStringService().focus(req)).request(new ResponseListener<String>() {
            @Override
            public void onSuccess(String message) {

                // The server's reply decides the new label. "1" means now followed and "0" means
                // now unfollowed. Any other non-empty reply, or an empty one, changes nothing on
                // screen.
                if (!TextUtils.isEmpty(message)) {
                    if (message.equals("1")) { //  1 关注成功
                        focus_button.setText("已关注");

                        ToastUtil.showTextToast(OtherUserCenterActivity.this,getResources().getString(R.string.follow_suc));
                    } else if (message.equals("0")) {
                        focus_button.setText("+ 关注");
                        ToastUtil.showTextToast(OtherUserCenterActivity.this,getResources().getString(R.string.follow_cancle));
                    }

                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void loadData() {
        // The header info is requested again on every page load, including load-more, along with
        // the post list.
        getUseInfo();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", id);
        map.put("page_index", String.valueOf(page));
        // The list request sends a fixed type of 1, together with the viewed user id and the
        // current page.
        map.put("type", String.valueOf(1));
        RequestBody req = RetroFactory.getIstance().getrequestBody(map);
        // The third argument false is passed to the request helper. The request is stored before
        // it starts so initHeader can cancel it if that user is blocked.
        retroFitUtil = new RetroFitUtil<>(this, RetroFactory.getIstance().getStringService().getUserCommentsList(req), false);
        retroFitUtil.requestComments(new ResponseListener<List<YKExperience>>() {

            @Override
            public void onSuccess(List<YKExperience> result) {
                // Both the refresh spinner and the footer are cleared first, whether or not the
                // result is null.
                iRecyclerView.setRefreshing(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                if (result != null) {
                    // For a later page, the new items go onto the adapter's current list. For
                    // example, 10 items on page 0 followed by 10 on page 1 give 20 items. Items
                    // are added only when that list already has entries. An empty page only shows
                    // the no-more-data toast.
                    if (page > 0) {
                        ArrayList<YKExperience> oldList = experienceRecAdapter.getData();
                        if (oldList != null && oldList.size() > 0) {
                            oldList.addAll(result);
                            experienceRecAdapter.setData(oldList);
                        }
                        if (result.size() == 0) {
                            Toast.makeText(OtherUserCenterActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Page 0 replaces the whole list. An empty first page shows the no-data
                        // panel with the no-posts text, and a non-empty one hides that panel.
                        experienceRecAdapter.setData((ArrayList<YKExperience>) result);
                        if (result.size() == 0) {    //暂无数据
                            no_data_layout.setVisibility(View.VISIBLE);
                            no_data_text.setText("该用户还没有发表过心得");
                        } else {
                            no_data_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                iRecyclerView.setRefreshing(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load-more runs only when the footer allows it and the adapter already has items. This
        // stops paging from starting on an empty list.
        if (loadMoreFooterView.canLoadMore() && experienceRecAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(OtherUserCenterActivity.this)) {
                // The page is raised only when the network is up. After an offline attempt, the
                // next try asks for the same page again.
                page++;
                loadData();
            } else {
                // The footer reset is posted to the list's message queue rather than set in place.
                iRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });
                Toast.makeText(this, R.string.intent_no, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRefresh() {

        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (!NetWorkUtil.isNetworkAvailable(OtherUserCenterActivity.this)) {
            Toast.makeText(this, R.string.intent_no, Toast.LENGTH_SHORT).show();
            // Without a network, the page index is kept and the refresh spinner is stopped through
            // a posted runnable. With a network, the page goes back to 0 before loading.
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(false);
                }
            });
        } else {
            page = 0;
            loadData();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_button:
                // A guest is sent to login first, and the login callback runs focus() with
                // whatever result it gets. The return skips the direct focus() call below, so it
                // is not sent twice.
                if (!YKCurrentUserManager.getInstance().isLogin()) {
                    YKActivityManager.getInstance().showLogin(this, new YKCurrentUserManager.ILoginCallback() {
                        @Override
                        public void loginCallback(YKResult result, YKUser user) {
                            focus();
                        }
                    });
                    return;
                }
                focus();
                break;

            case R.id.img_return:
                finish();
                break;
            case R.id.other_layout_concern:
                // When the user hides their lists (secret flag 1), a toast appears instead.
                // Otherwise the friend list screen opens with type 1, tab 0 for follows, and this
                // user's id.
                if (sectet_state == 1) {
                    Toast.makeText(this, R.string.secret_des, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent inent = new Intent();
                inent.setClass(this, MyFriendListActivity.class);
                inent.putExtra("type", 1);
                inent.putExtra("tab", 0);//0代表关注 1代表粉丝
                inent.putExtra("userid", id);
                startActivity(inent);
                break;
            case R.id.other_layout_fans:
                // Same check as the follows area. Here the friend list opens on tab 1 for fans.
                if (sectet_state == 1) {
                    Toast.makeText(this, R.string.secret_des, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent inentt = new Intent();
                inentt.setClass(this, MyFriendListActivity.class);
                inentt.putExtra("type", 1);
                inentt.putExtra("tab", 1);//0代表关注 1代表粉丝
                inentt.putExtra("userid", id);
                startActivity(inentt);

                break;
            default:
                break;
        }
    }
}
