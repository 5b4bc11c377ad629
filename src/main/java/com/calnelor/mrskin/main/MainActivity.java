/*
 * Hosts the home and discovery pages in one container and switches them with show/hide, with a
 * menu in a right-side drawer. Bottom-tab clicks, the menu's callbacks and results from the
 * messages page all route through switchToTab. That method also keeps the tab highlight, the
 * static isHome flag and the home banner's auto-paging in step. The message tab checks login, then
 * fetches unread counts before opening the messages page. Storage-permission results that land
 * here are forwarded to every added fragment.
 */
package com.calnelor.mrskin.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.MessagesActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.activity.base.ProductSortActivity;
import com.calnelor.mrskin.fragment.DiscoveryFragment;
import com.calnelor.mrskin.fragment.NewHomeFragment;
import com.calnelor.mrskin.fragment.RigthSildingMenu;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.model.data.MessageCount;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.viewpager.InfiniteViewPager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面：底部按钮切换首页和发现，右侧是侧边菜单
 */
public class MainActivity extends FragmentActivity implements ISwitchTabInterface, LoginStateChangedListener, View.OnClickListener {

    /**
     * switchToTab 的类型，也是消息页关闭时带回的结果码：首页，发现的心得、评新品、抢试用页，侧边菜单；
     * 发现按钮保持发现当前的页
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_EXPERIENCE = 2;
    public static final int TAB_PRODUCT = 3;
    public static final int TAB_DISCOVERY = 4;
    public static final int TAB_MENU = 6;
    public static final int TAB_TRY = 7;
    /**
     * Only this code is checked in onActivityResult. It shares the value 1 with TAB_HOME, but
     * request codes and tab types are separate sets.
     */
    private static final int REQUEST_MESSAGES = 1;
    /** 首页、发现的页面申请读存储权限用的请求码 */
    private static final int REQUEST_PERMISSION = 111;

    /** 首页是否正在显示 */
    public static boolean isHome = true;

    private DrawerLayout mDrawer;
    /**
     * Both page fields are set in onCreate, so switchToTab must not run before it.
     */
    private NewHomeFragment mHomeFragment;
    private DiscoveryFragment mDiscoveryFragment;
    private View mHomeTab;
    private View mDiscoveryTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawer = (DrawerLayout) findViewById(R.id.main_drawer);
        mHomeTab = findViewById(R.id.main_tab_home);
        mDiscoveryTab = findViewById(R.id.main_tab_discovery);
        mHomeTab.setOnClickListener(this);
        mDiscoveryTab.setOnClickListener(this);
        findViewById(R.id.main_tab_message).setOnClickListener(this);
        findViewById(R.id.main_tab_menu).setOnClickListener(this);

        // 两个页面只加一次，之后用 show/hide 切换；页面重建时用回系统恢复的
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            mHomeFragment = new NewHomeFragment();
            mDiscoveryFragment = new DiscoveryFragment();
            fm.beginTransaction()
                    .add(R.id.main_container, mHomeFragment, "home")
                    .add(R.id.main_container, mDiscoveryFragment, "discovery")
                    .hide(mDiscoveryFragment)
                    .add(R.id.main_menu, new RigthSildingMenu(), "menu")
                    .commit();
        } else {
            // These tags must match the ones passed to add above. The menu fragment is not looked
            // up because nothing here holds a reference to it.
            mHomeFragment = (NewHomeFragment) fm.findFragmentByTag("home");
            mDiscoveryFragment = (DiscoveryFragment) fm.findFragmentByTag("discovery");
        }
        // The highlight starts on home, matching isHome's initial true and the discovery page
        // hidden above.
        mHomeTab.setSelected(true);
        // Only the launching intent's push_info is read. A missing extra gives null, which
        // readPushInfo ignores.
        readPushInfo(getIntent().getStringExtra("push_info"));
    }

    /**
     * 先取未读条数（系统消息、互动通知），带给消息页；取不到时不带
     */
    private void showMessages() {
        final Intent intent = new Intent(this, MessagesActivity.class);
        // Reached only after onClick has checked isLogin, so the current user is expected to
        // exist.
        intent.putExtra("userid", YKCurrentUserManager.getInstance().getUser().getId());
        Map<String, String> map = new HashMap<>();
        map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
        // The intent is final so that both callbacks can fill and start the same object. Starting
        // it for REQUEST_MESSAGES lets onActivityResult receive the tab to jump to.
        new RetroFitUtil<MessageCount>(this, RetroFactory.getIstance().getStringService()
                .getMessageCount(RetroFactory.getIstance().getrequestBody(map))).request(new ResponseListener<MessageCount>() {
            @Override
            public void onSuccess(MessageCount count) {
                intent.putExtra("systemcount", count.getM_count());
                intent.putExtra("messagecount", count.getI_count());
                startActivityForResult(intent, REQUEST_MESSAGES);
            }

            @Override
            public void onFail() {
                startActivityForResult(intent, REQUEST_MESSAGES);
            }
        });
    }

    /**
     * 推送带来的附加信息（JSON）：有 url_link 时打开那个网页
     */
    private void readPushInfo(String pushInfo) {
        if (TextUtils.isEmpty(pushInfo)) {
            return;
        }
        // Any exception, including bad JSON, is caught and logged, so a broken push payload cannot
        // stop onCreate.
        try {
            // optString gives empty text when url_link is absent, and the check below treats that
            // as nothing to open.
            String url = new JSONObject(pushInfo).optString("url_link");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this, YKWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Home, discovery and menu all go through switchToTab. The message tab opens the messages
        // page when logged in and the login page otherwise.
        switch (v.getId()) {
            case R.id.main_tab_home:
                switchToTab(TAB_HOME);
                break;
            case R.id.main_tab_discovery:
                switchToTab(TAB_DISCOVERY);
                break;
            case R.id.main_tab_message:
                if (YKCurrentUserManager.getInstance().isLogin()) {
                    showMessages();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.main_tab_menu:
                switchToTab(TAB_MENU);
                break;
        }
    }

    @Override
    public void switchToTab(int type) {
        // The menu opens the END-side drawer and returns early, leaving isHome, the highlight and
        // the banner unchanged.
        if (type == TAB_MENU) {
            mDrawer.openDrawer(GravityCompat.END);
            return;
        }
        // Any type other than TAB_HOME or TAB_MENU shows discovery. For example, type 5 sets
        // isHome false, shows discovery and matches no sub-page branch.
        isHome = type == TAB_HOME;
        if (isHome) {
            getSupportFragmentManager().beginTransaction().show(mHomeFragment).hide(mDiscoveryFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(mDiscoveryFragment).hide(mHomeFragment).commit();
            // setCurrentTab indexes follow the discovery page order: experience 0, new products 1,
            // trial 2.
            if (type == TAB_EXPERIENCE) {
                mDiscoveryFragment.setCurrentTab(0);
            } else if (type == TAB_PRODUCT) {
                mDiscoveryFragment.setCurrentTab(1);
            } else if (type == TAB_TRY) {
                mDiscoveryFragment.setCurrentTab(2);
            }
        }
        mHomeTab.setSelected(isHome);
        mDiscoveryTab.setSelected(!isHome);
        // 首页的焦点图只在首页显示时轮播
        InfiniteViewPager banner = mHomeFragment.getItemFirst();
        if (banner != null) {
            if (isHome) {
                banner.startAutoPage();
            } else {
                banner.stopAutoPage();
            }
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // 登录状态变了，列表里的关注状态跟着刷新
        FollowSynchronize.getFollowSynchronize().synchronizeState();
    }

    public void closeMenu() {
        mDrawer.closeDrawer(GravityCompat.END);
    }

    /** 侧边菜单的试用：发现的抢试用页 */
    public void showProbationFragment() {
        // Goes through switchToTab so the tab highlight and banner paging follow the switch.
        switchToTab(TAB_TRY);
    }

    /** 侧边菜单的种草、化妆包：妆品分类 */
    public void showProductFragment() {
        startActivity(new Intent(this, ProductSortActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 消息页里的应用内链接关闭消息页，带回要去的底部按钮
        if (requestCode == REQUEST_MESSAGES && resultCode > 0) {
            // RESULT_OK is -1 and RESULT_CANCELED is 0, so the check above lets only positive tab
            // codes through. A result of 6 opens the drawer, and 2 shows discovery's experience
            // page.
            switchToTab(resultCode);
        }
    }

    /**
     * 页面里用 ActivityCompat 申请的权限，结果只到这里：转给各个页面
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_PERMISSION is forwarded. Other codes stop after super.
        if (requestCode == REQUEST_PERMISSION) {
            // Null entries and fragments not added are skipped. Each remaining fragment, the menu
            // included, receives the same arrays and can check the request code itself.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }
}
