/*
 * Shows the home topic feed in a pull-to-refresh XListView and builds a list of focus items that
 * mixes banner ads with server focus images. Topics come first from a local cache, then page by
 * page from YKRecommendationManager, with currentPage advancing after each successful response.
 * Ads run as a fixed chain: getAdData fetches focus images, then four banner slots are requested
 * one at a time, and each answer advances times and records any failure. After the fourth answer,
 * a handler message fills the failed slots and a fifth slot with focus images. onRefresh resets
 * this shared state and restarts both the topic and the ad chains.
 */
package com.calnelor.mrskin.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabevik.main.AdListener;
import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikManager;
import com.umeng.analytics.MobclickAgent;
import com.alvoria.XListView;
import com.calnelor.mrskin.IView.IReloadFollow;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.WebActivity;
import com.calnelor.mrskin.adapter.AdsAdapter;
import com.calnelor.mrskin.adapter.HomeAdapter2;
import com.calnelor.mrskin.adapter.lazyadapter.LazyFragmentPagerAdapter;
import com.calnelor.mrskin.main.MainActivity;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.HomeProject;
import com.calnelor.mrskin.model.data.HomeTopic;
import com.calnelor.mrskin.model.data.YKFocusImage;
import com.calnelor.mrskin.model.data.YKRecommendation;
import com.calnelor.mrskin.model.data.YKWebentry;
import com.calnelor.mrskin.model.managers.YKAfternoonTeaManager;
import com.calnelor.mrskin.model.managers.YKNewFocusImageCallback;
import com.calnelor.mrskin.model.managers.YKNewFocusImageManagers;
import com.calnelor.mrskin.model.managers.YKRecommendationManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own list listener, banner ad listener and follow-change listener. The follow
 * registration is made in onCreateView and removed in onDestroy.
 */
@SuppressLint("InflateParams")
public class FoundFragment extends Fragment implements XListView.IXListViewListener, AdListener, LazyFragmentPagerAdapter.Laziable,IReloadFollow
{
    private View mRootView; // 界面布局view
    private final static int REQUEST_CODE = 0xd;
    private final static int RESULT_CODE = 0x8;
    private XListView mList;// ListView
    private DisplayMetrics mDisplayMetrics;// 显示
    private static Context mContext; // 上下文
    private CustomButterfly mCustomButterfly = null;// 蝴蝶动画
    private String[] clikUrl, showUrl;
    private static long mLastClickTime = -1;

    private ImageView mLineImages;
    private int windowWidth;
    // 中间临时广告变量
    private ArrayList<YKFocusImage> mFocusImages = new ArrayList<YKFocusImage>();
    /**
     * Result list of one ad cycle: banner items (type 1) in order of arrival, later padded with
     * focus images (type 2). It is cleared at the start of each getAdData.
     */
    private ArrayList<YKFocusImage> mFinalFocusImages = new ArrayList<YKFocusImage>();
    private ArrayList<YKRecommendation> mListRecommendation = new ArrayList<YKRecommendation>();

    private List<HomeTopic> homeList = new ArrayList<>();
    private HomeAdapter2 homeAdapter;
    private ArrayList<YKWebentry> mWebentries = new ArrayList<YKWebentry>();
    private String mSplit = "<@y>"; // 分割符
    private boolean isFocusSucceed;
    /********************************** 广告集合 **********************************/
    private Map<String, Integer> mFocusAdCount = new HashMap<String, Integer>();
    private QuabevikBannerAd mFocusBannerAd;

    /**
     * Banner slot strings, requested in order with times as the index, so at most four banners are
     * tried per ad cycle.
     */
    private String[] mAdStrings = new String[]{"103", "104", "105", "106"};

    private String publishId = "34";
    /**
     * Index of the slot being requested, from 0 to 3. Reaching 4 means every slot has answered,
     * which triggers the fill-in step.
     */
    private int times = 0;
    /**
     * Slot indexes whose banner failed, kept as decimal strings. They are in ascending order
     * because times only grows within a cycle.
     */
    private ArrayList<String> failedPosition = new ArrayList<String>();

    private AdsAdapter mAdsAdapter;
    private int mLastPosition;
    private HomeProject project = new HomeProject();
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The publish id is set before any QuabevikBannerAd is built, since the first banner is only
        // requested later from the getAdData callback.
        QuabevikManager.setPublishID(publishId);
        WindowManager wm = (WindowManager) this.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width, read once here and used to size every banner.
        windowWidth = wm.getDefaultDisplay().getWidth();
        mRootView = inflater.inflate(R.layout.home_fragment_two, container,
                false);
        // Registers for follow-state changes so followState can redraw the list; onDestroy removes
        // the registration.
        FollowSynchronize.getFollowSynchronize().addList(this);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FollowSynchronize.getFollowSynchronize().removeList(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: init creates homeAdapter, initCache fills it from disk, and only then
        // does initData ask the network for fresh data.
        init(mRootView);
        initCache();
        initData();
    }

    private void initData(){
        //请求topic数据
        getDataTopic(true);
        //请求广告数据
        getAdData();
    }
    /**
     * 初始化本地缓存
     */
    private void initCache() {
        // Cached topics are shown at once, so the list is not empty while the network request is
        // pending.
        List<HomeTopic> cache = YKRecommendationManager.getInstance()
                .getTopicsFromFile(1);
        homeAdapter.update(cache, false);
        //从缓存恢复cover_icon
        HomeProject h = YKAfternoonTeaManager.getInstnace().getProjectFromFile();
        // Clearing first keeps repeated calls from duplicating icons in the fragment's own project
        // object.
        project.cover_icon.clear();
        project.cover_icon.addAll(h.cover_icon);
    }

    /**
     * 初始化Layout布局
     */
    private void init(View rootView) {
        mContext = getActivity();
        mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);// 显示
        mList = (XListView) rootView.findViewById(R.id.home_fragment_listview);
        // Load-more stays off until the first successful topic response enables it in
        // getDataTopic.
        mList.setPullRefreshEnable(true);
        mList.setPullLoadEnable(false);
        homeAdapter = new HomeAdapter2(homeList, getActivity());
        mList.setAdapter(homeAdapter);
        mList.setXListViewListener(this);
        FontFaceUtil.get(mContext).setFontFace((TextView) rootView.findViewById(R.id.title));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request/result pair clears MainActivity.isHome; every result still goes on to
        // the superclass.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            MainActivity.isHome = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests one page of topics. A refresh shows the butterfly loading dialog and restarts at
     * page 1, while load-more asks for currentPage as it stands. On success, load-more is enabled
     * and the page counter advances even if the page came back empty.
     */
    public void getDataTopic(final boolean isRefresh){
        if (isRefresh) {
            try {
                // If the dialog cannot be shown, there is simply no dialog and the request still
                // goes out.
                mCustomButterfly = CustomButterfly.show(getActivity());
            } catch (Exception e) {
                mCustomButterfly = null;
            }
            currentPage = 1;
        }

        YKRecommendationManager.getInstance().requestTopicList(currentPage, new YKRecommendationManager.HomeTopicCallBack() {
            @Override
            public void callback(YKResult result, List<HomeTopic> list) {
                Log.d("Home", list.toString());
                // Both list indicators are stopped before the detached check, so the header or
                // footer stops spinning whichever gesture started the request.
                mList.stopLoadMore();
                mList.stopRefresh();
                AppUtil.dismissDialogSafe(mCustomButterfly);
                // If the fragment has been detached, nothing that needs the activity (toasts,
                // string lookups, the adapter update) runs.
                if (getActivity() == null){return;}
                if (result.isSucceeded()) {
                    if (list.size() > 0) {
                        homeAdapter.update(list, isRefresh);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.task_no_task), Toast.LENGTH_LONG).show();
                    }
                    mList.setPullLoadEnable(true);
                    // Counts the pages received: after the refresh response for page 1 it is 2, so
                    // the next load-more requests page 2.
                    currentPage++;
                } else {
                    Toast.makeText(getActivity(), getString(R.string.intent_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Starts one ad cycle: it clears the result list and fetches focus images. Whether that fetch
     * succeeded or not, it then starts the banner chain with requestAdData.
     */
    public void getAdData() {
        mFinalFocusImages.clear();
        YKNewFocusImageManagers.getInstance().postYKFocusImage(
                new YKNewFocusImageCallback() {

                    @Override
                    public void callback(YKResult result,
                                         ArrayList<YKFocusImage> focusImage) {
                        mList.stopLoadMore();
                        mList.stopRefresh();
                        // On failure, mFocusImages keeps whatever the previous cycle loaded, and
                        // those images are what later fill failed slots.
                        if (result.isSucceeded()) {
                            ArrayList<YKFocusImage> focusImage_type = new ArrayList<>();
                            if (focusImage != null) { // 拿到焦点广告
                                for (YKFocusImage ykFocusImage : focusImage) {
                                    // Type 2 marks a focus image, as opposed to type 1 for the
                                    // banner items added in onReceiveAd.
                                    ykFocusImage.setType(2);
                                    focusImage_type.add(ykFocusImage);
                                }
                                mFocusImages.clear();
                                mFocusImages = focusImage_type;
                            } else {
                                // A null list becomes an empty one, so the fill-in step adds
                                // nothing instead of reading null.
                                mFocusImages = focusImage_type;
                            }
                            isFocusSucceed = true;
                        } else {
                            isFocusSucceed = false;
                        }
                        requestAdData();
                    }
                });
    }

    /**
     * Requests the banner for slot mAdStrings[times]; its answer arrives in onReceiveAd or
     * onReceiveFailed. The height divides before multiplying: a width of 1000 gives 1000/3 = 333,
     * times 2 = 666.
     */
    private void requestAdData() {
        mFocusBannerAd = new QuabevikBannerAd(getActivity(), mAdStrings[times],
                windowWidth, windowWidth / 3 * 2, 0, true);
        mFocusBannerAd.setAdListener(this);

    }

    /**
     * Next topic page to request; reset to 1 on every refresh.
     */
    private int currentPage = 1;// page
    @Override
    public void onRefresh() {
        //只要一刷新adapter数据，本地的动画就应该清空
        homeAdapter.likeStatus.clear();
        homeAdapter.notifyDataSetChanged();
        // Resets the ad cycle: the slot index goes back to 0 and recorded failures are forgotten.
        // mFocusBannerAd becomes null, so callbacks from the previous cycle's banners fail the
        // identity check and are ignored. Any pending fill-in message is dropped as well.
        times = 0;
        failedPosition.clear();
        mFocusBannerAd = null;
        mHandler.removeMessages(201);
        if (mRootView != null) {
            getAdData();
        } else {
            getAdData();
        }
        getDataTopic(true);
    }

    @Override
    public void onLoadMore() {
        // Offline, the footer is stopped right away, since no request is made and so no callback
        // will stop it.
        if (!AppUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
            mList.stopLoadMore();
        } else {
            getDataTopic(false);
        }
    }

    private void initTrace(String staticCode, int sourceCode, String url) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // mList is set only by init, so this requests ads only when onActivityCreated has not run
        // yet; otherwise initData has already started a cycle.
        if (mList == null) {
            getAdData();
        }
        // Umeng page tracking under the name HomeFragment; onPause closes the same page.
        MobclickAgent.onPageStart("HomeFragment");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
        MobclickAgent.onPause(getActivity());
    }


    @Override
    public boolean onClickAd(String url) {
        Log.i("QuabevikBannerAd", "onClickAd()+" + url);
        // Any clicked ad opens in WebActivity with its url, tagged with identification "index".
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("identification", "index");
        startActivity(intent);
        return true;
    }

    @Override
    public void onReadyAd(QuabevikBannerAd arg0) {
        Log.i("QuabevikBannerAd", "onReadyAd()");
    }

    @Override
    public void onReceiveAd(QuabevikBannerAd banner) {
        Log.i("QuabevikBannerAd", "onReceiveAd()");
        // Only the banner currently awaited counts; late answers from replaced banners are
        // dropped.
        if (banner != mFocusBannerAd) {
            return;
        }
        YKFocusImage adFocus = new YKFocusImage();
        adFocus.setType(1);
        adFocus.setBanner(banner);
        // Successful banners are appended in slot order, so at this point the list holds only
        // banners.
        mFinalFocusImages.add(adFocus);

        // Example: after slot 0 succeeds, times becomes 1 and slot 1 is requested. The fourth
        // answer makes times 4, and instead of requesting another slot it hands off to the fill-in
        // step via message 201.
        times++;
        if (times < 4) {
            mFocusBannerAd = new QuabevikBannerAd(getActivity(),
                    mAdStrings[times], windowWidth, windowWidth / 3 * 2, 0,
                    true);
            mFocusBannerAd.setAdListener(this);
        }
        if (times == 4) {
            // Sent through mHandler, so the fill-in runs as a separate message after this callback
            // returns.
            mHandler.sendEmptyMessage(201);
        }
    }

    // 用焦点图填补请求失败的广告位
    private void addNewsToFinalList() {
        // Inserts focus images at the failed slot indexes, in order, then may add one more at
        // index 4. Example: slots 0 and 2 failed and five images f0..f4 exist, so the list starts
        // as [b1, b3]. f0 goes to 0, giving [f0, b1, b3], then f1 goes to 2, giving [f0, b1, f1,
        // b3]. That leaves 5 - 4 = 1 item missing, so f2, the first unused image, goes to index 4.
        Log.d("adList", "" + mFocusImages.toString());

        // Uses one image per failure, or all images when there are fewer, so failures past the
        // last image stay unfilled. Inserting in ascending slot order keeps each index within the
        // list, because every lower slot is already filled by then.
        if (failedPosition.size() <= mFocusImages.size()) {
            int failCount = failedPosition.size();
            for (int i = 0; i < failCount; i++) {
                addToPosition(Integer.parseInt(failedPosition.get(i)),
                        mFocusImages.get(i));
            }

        } else {
            int adCount = mFocusImages.size();
            for (int i = 0; i < adCount; i++) {
                addToPosition(Integer.parseInt(failedPosition.get(i)),
                        mFocusImages.get(i));
            }
        }
        // Number of items still missing for a five-item list; this last item can only come from a
        // focus image.
        int _size = 5 - mFinalFocusImages.size();

        if (_size > 0) {// 缺position为4的
            // Index 4 is filled only when there are at least five images and at least as many
            // unused images as missing items. All failures have been filled here, so failCount is
            // the index of the first unused image.
            if (mFocusImages.size() >= 5) {
                int failCount = failedPosition.size();
                int adLength = mFocusImages.size();
                if (_size <= adLength - failCount) {
                    addToPosition(4, mFocusImages.get(failCount));
                }
            }
        }

    }

    private void addToPosition(int position, YKFocusImage focus) {
        // Inserts rather than overwrites, shifting later items right.
        mFinalFocusImages.add(position, focus);
    }

    @Override
    public void onReceiveFailed(final QuabevikBannerAd arg0, int arg1) {
        // Besides stale banners, failures arriving after the fragment detached are dropped, since
        // the next slot request needs the activity.
        if (arg0 != mFocusBannerAd || getActivity() == null) {
            return;
        }
        // Stored as a string; addNewsToFinalList parses it back to an index.
        failedPosition.add(times + "");
        times++;
        if (times < 4) {
            mFocusBannerAd = new QuabevikBannerAd(getActivity(),
                    mAdStrings[times], windowWidth, windowWidth / 3 * 2, 0,
                    true);
            mFocusBannerAd.setAdListener(this);
        }
        if (times == 4) {
            mHandler.sendEmptyMessage(201);
        }
    }

    @Override
    public void onSwitchAd(QuabevikBannerAd arg0) {
        Log.i("QuabevikBannerAd", "onSwitchAd()");
    }

    @Override
    public void onAdsImpressed() {

    }

    @Override
    public void followState() {
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    addNewsToFinalList();
            }
        }
    };

}
