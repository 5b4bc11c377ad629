/*
 * Shows the user's coin balance and daily sign-in state above a two-page tab pager. getUserInfo
 * fetches the current user's center info, stores it in mYkUserInfo and calls setUpView to fill in
 * the balance, sign icon and sign text. It runs on creation, on reLoad, on every activity result
 * and after a successful sign-in. Clicks on the record title, the rule views and the sign icon
 * open other screens or post a sign-in, and most of them act only when the network is available.
 * onActivityResult also asks each pager fragment that implements IReloadView to reload.
 */
package com.calnelor.mrskin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.torvitor.IRecyclerView;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.IView.IReloadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.fragment.UShopFragment;
import com.calnelor.mrskin.fragment.UTaskFragment;
import com.calnelor.mrskin.login.YKUserCenterInfo;
import com.calnelor.mrskin.login.YKUserInfo;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKUserSignUpManager;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class UShopActivity extends BaseActivity implements ILoadView, View.OnClickListener {

    private ImageView u_sign;

    private TextView u_num;
    private TextView u_sign_txt;
    private TabLayout u_tabs;
    private ViewPager u_vp;
    private LinearLayout uRule, linearLayout;
    private List<Fragment> mViewList = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private Activity headView;
    private IRecyclerView iRecyclerView;
    private UShopFragment uShopFragment;
    private UTaskFragment uTaskFragment;
    /**
     * Both templates take the consecutive-day count and then the next reward amount; sign is used
     * while today's sign-in is still open, and signed once it is done.
     */
    private   String sign="已连续签到%s天，今日签到领取%s优币";
    private String signed="已连续签到%s天，明日签到领取%s优币";

    /**
     * Written by the sign-in callback when the server reports success.
     */
    private String next_money="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_tab_layout);

        // headView is the activity itself, so the lookups in initView search the content view set
        // just above.
        headView = this;
        initView();
        setNetErrorView();
    }

    @Override
    protected void reLoad() {
        super.reLoad();
        getUserInfo();
    }

    @Override
    protected List createPresenters() {
        return null;
    }

    private void initView() {
        setActivityTitle(R.string.u_title);
        setTitleBG(R.color.black);
        setMTitleColor(getResources().getColor(R.color.white));
        setSubTitle(R.string.u_record);
        activity_sub_title.setOnClickListener(this);
        setReturnBtn(R.drawable.return_btn);
        u_sign = (ImageView) headView.findViewById(R.id.u_sign);
        uRule = (LinearLayout) headView.findViewById(R.id.u_rule);
        uRule.setOnClickListener(this);
        u_sign.setOnClickListener(this);
        u_num = (TextView) headView.findViewById(R.id.u_num);
        u_sign_txt = (TextView) headView.findViewById(R.id.u_sign_txt);
        u_tabs = (TabLayout) headView.findViewById(R.id.u_tabs);
        u_vp = (ViewPager) headView.findViewById(R.id.u_vp);

        linearLayout= (LinearLayout) headView.findViewById(R.id.linearLayout);
        // Insertion order fixes tab order: index 0 is the shop fragment and index 1 the task
        // fragment, matching the labels that initTab sets.
        mViewList.add(new UShopFragment());
        mViewList.add(new UTaskFragment());
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mViewList);
        u_vp.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        u_vp.setOffscreenPageLimit(2);
        // Linking the tabs creates one tab per adapter page; initTab later relabels tabs 0 and 1,
        // so both must exist by then.
        u_tabs.setupWithViewPager(u_vp);
        getUserInfo();
    }


    private void initTab() {
        u_tabs.getTabAt(0).setText("优币换购");
        u_tabs.getTabAt(1).setText("赚优币");
    }

    /**
     * Maps a day count to a step: 0 to 5 gives 1, 6 to 10 gives 2, 11 to 30 gives 3, and anything
     * else, including negatives, gives 5. For example, 7 gives 2.
     */
    private int getUnum(int num) {
        int m = 0;
        if (num <= 5 && num >= 0) {
            m = 1;
        } else if (num <= 10 && num > 5) {
            m = 2;
        } else if (num <= 30 && num > 10) {
            m = 3;
        } else {
            m = 5;
        }
        return m;
    }

    private void getUserInfo() {
        // The loading state is hidden in onSuccess when the result is non-null, and in onFail.
        showLoading();
        Map<String, String> map = new HashMap<String, String>();
        // Requires a logged-in user, because the result of getUser() is dereferenced directly.
        map.put("user_id", YKCurrentUserManager.getInstance().getUser().getId());
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<YKUserCenterInfo>(this, RetroFactory.getIstance().getStringService().getUserInfo(requestBody)).request(new ResponseListener<YKUserCenterInfo>() {
            @Override
            public void onSuccess(YKUserCenterInfo mYkUserCenterInfo) {
                if (mYkUserCenterInfo != null) {
                    // mYkUserInfo is null only before the first successful load, so the tab labels
                    // are set once.
                    if (mYkUserInfo == null) {
                        initTab();
                    }
                    hideLoading();
                    mYkUserInfo = mYkUserCenterInfo.getUser_info();
                    setUpView();
                }

            }

            @Override
            public void onFail() {
                hideLoading();
                showNetErrorToast();
            }
        });


    }


    /**
     * Needs mYkUserInfo to be non-null; it is called only after getUserInfo assigns it. An
     * is_signed value of 0 selects the black icon and the sign template, and any other value
     * selects the white icon and the signed template. For example, 3 days with next money "5"
     * fills 3 and 5 into the chosen text.
     */
    private void setUpView(){
        int uNum = mYkUserInfo.getSigned_day();
      String  next_money=mYkUserInfo.getNext_money();
        u_num.setText(String.valueOf(mYkUserInfo.getMoney()));
        linearLayout.setOnClickListener(this);
        if (mYkUserInfo.getIs_signed()==0){
            u_sign.setImageResource(R.drawable.sign_black);
            u_sign_txt.setText(String.format(sign,String.valueOf(uNum),next_money));
        }else {
            u_sign.setImageResource(R.drawable.sign_white);
            u_sign_txt.setText(String.format(signed,String.valueOf(uNum),next_money));
        }


    }



    /**
     * Latest user info from the server. It is null until the first successful load, and the
     * sign-in click does nothing while it is null.
     */
    YKUserInfo mYkUserInfo;

    @Override
    public void showLoadView() {

    }

    @Override
    public void onSuccess(ArrayList topicData, int Tag) {

    }

    @Override
    public void onFaild(Object data, int Tag) {

    }


    /**
     * Started for a result, so returning from the web page runs onActivityResult, which refreshes
     * the header and the reloadable fragments.
     */
    public void goWebActivity(String Url) {
        Intent intent = new Intent(this, YKWebViewActivity.class);
        if (AppUtil.isNetworkAvailable(this)) {
            intent.putExtra("url", Url);
            intent.putExtra("disabledsharebutton", true);
            startActivityForResult(intent, 0);
        } else {
            showNetErrorToast();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code and result code, so returning from any screen started for a
        // result refreshes both the header and the fragments.
        getUserInfo();
        for (Fragment f : mViewList) {
            if (f instanceof IReloadView)
                ((IReloadView) f).reLoadView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_right_title:
                Intent intent = new Intent(this, ExChangeActivity.class);
                startActivity(intent);
                break;
            // The sign-rules address is passed under the probation_detail_url extra, while the
            // coin-rules case below passes it under url.
            case R.id.linearLayout:
                if (AppUtil.isNetworkAvailable(this)) {
                    Intent shareTop = new Intent(this, YKWebViewActivity.class);
                    String url = YKManager.getFour()+"user/signrules?1=1";
                    Uri uri = Uri.parse(url);
                    shareTop.putExtra("probation_detail_url", url);
                    shareTop.putExtra("url_intent_tilte", "签到规则");
                    startActivity(shareTop);
                } else {
                    ToastUtil.showTextToast(this, getResources().getString(R.string.intent_no));
                }
                break;
            case R.id.u_rule:
                if (AppUtil.isNetworkAvailable(this)) {
                    Intent shareTop = new Intent(this, YKWebViewActivity.class);
                    String url = YKManager.getFour()+"ruler/youbi";
                    Uri uri = Uri.parse(url);
                    shareTop.putExtra("url", url);
                    shareTop.putExtra("url_intent_tilte", "优币规则");
                    startActivity(shareTop);
                } else {
                    ToastUtil.showTextToast(this, getResources().getString(R.string.intent_no));
                }
                break;
            case R.id.u_sign:
                // Sign-in clicks are ignored while isLoading is set, so a click cannot post a
                // sign-in while user info is still being fetched.
                if (!isLoading) {
                    String mPhone = YKCurrentUserManager.getInstance().getUserPhone(this);
                    // Without a bound phone number the user is sent to bind one instead of signing
                    // in.
                    if (TextUtils.isEmpty(mPhone)) {
                        PhoneBindingActivity.intentBindPhone(this);
                    } else {
                        if (mYkUserInfo != null) {
                            YKUserSignUpManager.getInstance().postUserSignUpManager(YKCurrentUserManager.getInstance().getUser().getId(),
                                    String.valueOf(mYkUserInfo.getMoney()), new YKUserSignUpManager.Callback() {

                                        @Override
                                        public void callback(YKResult result, String code,String day, String money,String next_money) {
                                            // Code "1" stores the next reward and reloads the user
                                            // info, "0" is ignored, and any other code shows an
                                            // error toast.
                                            if ("1".equals(code)) {
                                                UShopActivity.this.next_money=next_money;
                                                getUserInfo();
                                            } else if (!"0".equals(code)) {
                                                ToastUtil.showTextToast(UShopActivity.this, getResources().getString(R.string.intent_error));
                                            }
                                        }

                                    });
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
