/*
 * Builds the home screen: a two-column staggered list of experience posts under a header that
 * holds an endlessly paging focus-image pager with dots, a function grid, a daily selection list
 * and a horizontal trial strip. An online refresh resets the page and banner counters and, after
 * 500 ms, requests every section at once; each callback refills only its own list and adapter. The
 * focus-image callback starts four banner requests, one after another; when the fourth answers,
 * message 201 merges server images into the slots whose banners failed and rebuilds the pager.
 * Each post page gets two ad rows, and an operate item goes in at index 2. Offline, the first
 * refresh loads every section from cache instead.
 */
package com.calnelor.mrskin.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.quabevik.main.AdListener;
import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.RefreshStatueListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.IView.IReloadFollow;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.PhoneBindingActivity;
import com.calnelor.mrskin.activity.SearchLayoutActivity;
import com.calnelor.mrskin.activity.SelectAllPictureActivity;
import com.calnelor.mrskin.activity.WebActivity;
import com.calnelor.mrskin.activity.WritingExperienceActivity;
import com.calnelor.mrskin.adapter.AdsAdapter;
import com.calnelor.mrskin.adapter.ExperienceFallAdapter;
import com.calnelor.mrskin.adapter.HomeFunctionAdapter;
import com.calnelor.mrskin.adapter.TrialAdapter;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.AppContext;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.DiscountTry;
import com.calnelor.mrskin.model.data.HomeFunction;
import com.calnelor.mrskin.model.data.HomeOperate;
import com.calnelor.mrskin.model.data.NewHomeSelect;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKFocusImage;
import com.calnelor.mrskin.model.managers.YKAfternoonTeaManager;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKExperienceManager;
import com.calnelor.mrskin.model.managers.YKNewFocusImageCallback;
import com.calnelor.mrskin.model.managers.YKNewFocusImageManagers;
import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.util.ActionSheetDialog;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.FontDINFaceUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.HomeSelectUtil;
import com.calnelor.mrskin.util.MyGridView;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.SpacesHomeItemDecoration;
import com.calnelor.mrskin.util.SpacesTrialDecoration;
import com.calnelor.mrskin.util.YKUtil;
import com.calnelor.mrskin.util.nestfulllistview.NestFullListView;
import com.calnelor.mrskin.util.nestfulllistview.NestFullListViewAdapter;
import com.calnelor.mrskin.util.nestfulllistview.NestFullViewHolder;
import com.calnelor.mrskin.view.calendar.SearchView;
import com.calnelor.mrskin.viewpager.InfinitePagerAdapter;
import com.calnelor.mrskin.viewpager.InfiniteViewPager;
import com.calnelor.tracer.Tracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class HomeWaterfallFragment extends Fragment implements OnRefreshListener, RefreshStatueListener, OnLoadMoreListener, AdListener, View.OnClickListener,IReloadFollow {
    @BindView(R.id.home_top_searchview)
    SearchView homeSearchview;
    Unbinder unbinder;
    private static final String TAG = HomeWaterfallFragment.class.getSimpleName();
    /**
     * Sent to QuabevikManager.setPublishID in onCreateView before any banner object is
     * constructed.
     */
    private String publishId = "34";
    /**
     * Placement ids for the focus banners, requested strictly one at a time and indexed by times.
     * The callbacks stop at a hard-coded 4, which matches this array's length. In ad-test mode the
     * array is replaced before initData runs.
     */
    private String[] mAdStrings = {"670", "671", "672", "673"};
    /**
     * The two placement ids that initTodaySelect inserts into the daily selection list as
     * section-111 rows.
     */
    private String[] mSelectAd = {"1006","1007"};
    /**
     * The two placement ids that getYKExperienceData inserts into every page of posts as homeType
     * 2 items.
     */
    private String[] mAdIds = {"664","665"} ;
    private QuabevikBannerAd mFocusBannerAd;
    /**
     * Banner indexes, kept as strings, whose requests failed in the current round.
     * addNewsToFinalList puts a server focus image into each of these slots. An online refresh
     * clears it.
     */
    private ArrayList<String> failedPosition = new ArrayList<>();
    /**
     * How many banner requests have answered in the current round; it is also the index of the
     * next placement to request. Reaching 4 posts message 201. onRefresh resets it to 0 before
     * requestAdData runs.
     */
    private int times = 0;
    /**
     * Focus images from the server or the cache, each marked type 2. They fill the slots of failed
     * banners.
     */
    private ArrayList<YKFocusImage> focusImages = new ArrayList<>();
    /**
     * What the pager shows: received banners (type 1) in the order they arrived, plus focus images
     * inserted at failed indexes. onPageSelected's modulo uses its size.
     */
    private ArrayList<YKFocusImage> mFinalFocusImages = new ArrayList<>();
    public InfiniteViewPager mPager;
    /**
     * 小圆点容器
     **/
    private LinearLayout mLine;
    private ImageView addExperienceBtn;
    private ImageView searchBtn;
    /**
     * Index of the dot that is currently enabled. onClickAd also passes it as the slot to trace.
     */
    private int mLastPosition;
    private RecyclerView testRecyclerView;
    private int windowWidth;
    LinearLayout.LayoutParams lp;
    RelativeLayout.LayoutParams recyclerLP;
    private NestFullListView todayList;
    private MyGridView fuctionGridView;

    List<HomeFunction> functionList = new ArrayList<>();
    private List<NewHomeSelect> homeList = new ArrayList<>();
    private List<DiscountTry> mProducts = new ArrayList<>();
    private TrialAdapter trialAdapter;


    private List<YKExperience> mList = new ArrayList<>();//新的热门心得列表
    private IRecyclerView iRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private ExperienceFallAdapter adapter;

    Tracer tracer;
    /**
     * Built by getOperateData's callback as a homeType 3 item and spliced into the post list at
     * index 2. It stays null until the first operate response arrives.
     */
    YKExperience operateData;
    String mUserId;
    Map<String, String> tracermap = new HashMap<>();
    private AdsAdapter mAdsAdapter;
    private Context mContext;

    // 201：焦点图广告全部请求完毕；202：插入运营位数据
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    addNewsToFinalList();
                    break;

                case 202:
                    // The operate item goes in only when the list holds at least three items and
                    // the operate response has already arrived. Only the first page sends 202. If
                    // the operate response comes later, this handler does not retry, so that first
                    // page keeps no operate item.
                    if(mList.size()>2&&operateData!=null&&operateData.operate!=null){
                        mList.add(2,operateData);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * The infinite pager reports unbounded indexes, so the slot is the index modulo the list size.
     * Example: with 4 entries, index 9 gives slot 1. Banner entries (type 1) report an impression
     * every time they are selected.
     */
    private ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // With an empty list the modulo would divide by zero, so nothing happens until the
            // pager has entries.
            if (mFinalFocusImages.size() != 0) {
                int position = index % mFinalFocusImages.size();
                Log.i("pageselect", position + "-----mLastPosition=" + mLastPosition);
                if (mLine.getChildAt(position) != null) {
                    mLine.getChildAt(position).setEnabled(true);
                }
                if (mLine.getChildAt(mLastPosition) != null) {
                    mLine.getChildAt(mLastPosition).setEnabled(false);
                }
                mLastPosition = position;
                YKFocusImage focusImage = mFinalFocusImages.get(position);
                if (focusImage.getType() == 1) {
                    focusImage.getBanner().impression();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The publish id has to be set before the banner on the next lines is created.
        QuabevikManager.setPublishID(publishId);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        // The banner height is two thirds of the width, and the division comes first. Example:
        // width 1080 gives 1080/3 = 360, times 2 = 720. This banner gets no listener;
        // requestAdData creates the ones that report back.
        mFocusBannerAd = new QuabevikBannerAd(getActivity(), mAdStrings[times], windowWidth, windowWidth / 3 * 2, 0, true);
        tracer = new Tracer(getActivity());
        tracer.setDebug();
        mContext = getContext();
        // All three id arrays are swapped here, before initView and before any request made from
        // initData reads them.
        if (YKManager.isAdTest) {
            mAdStrings = YKManager.testHomeFocusAd;
            mAdIds = YKManager.testHomeWaterfallAd;
            mSelectAd = YKManager.testHomeSelectAd;
        }
        View view = inflater.inflate(R.layout.home_waterfall_layout, container, false);
        // Binding must come before initView, because initView calls methods on homeSearchview.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        //手机型号为Mi-4c时
        if ("Mi-4c".equals(Build.MODEL)) {
            iRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Registers for follow changes so followState can run. onDestroy removes the registration.
        FollowSynchronize.getFollowSynchronize().addList(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting waits until the list is attached before it enters the refreshing state. initData
        // is called from nowhere but onRefresh, so the first load goes through the refresh path.
        iRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                iRecyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        FollowSynchronize.getFollowSynchronize().removeList(this);
        super.onDestroy();
    }

    /**
     * Offline fallback: fills every section from what was saved last time. onRefresh calls it only
     * when the first refresh finds no network.
     */
    private void initCacheData(){

        functionList.clear();

        ArrayList<YKFocusImage> cacheImage = YKNewFocusImageManagers.getInstance().getFocusImageData();
        Log.d("cache",String.valueOf(cacheImage));
        if (cacheImage != null) {
            for (YKFocusImage focus :cacheImage) {
                // Cached entries are marked as plain images (type 2), so the pager and its click
                // handling never treat them as banners.
                focus.setType(2);
            }
            if (cacheImage.size() > 0) {
                focusImages.addAll(cacheImage);
                // The cache fills both lists, so the modulo in onPageSelected uses the same count
                // that initViewPager draws dots for.
                mFinalFocusImages.addAll(focusImages);
                initViewPager(focusImages);
            }
        }

        List<YKExperience> cacheList = YKExperienceManager.getInstance().getExperienceData();
        // Cached posts are appended without the ad rows or the operate item that online pages get.
        mList.addAll(cacheList);
        adapter.notifyDataSetChanged();

        List<HomeFunction> functionsCache = YKAfternoonTeaManager.getInstnace().getFunctionFromFile();

        functionList.addAll(functionsCache);
        functionAdapter.notifyDataSetChanged();

        List<NewHomeSelect> topics = HomeSelectUtil.getSelectCache();
        homeList.clear();
        homeList.addAll(topics);
        // bindSelect builds a new adapter over homeList, so the cached topics appear without ad
        // rows.
        bindSelect();
        homeSearchview.showView();
    }

    /**
     * The final pager list is cleared before the focus request, so the banners of this round are
     * appended to an empty list. The other five requests run in parallel and do not wait for each
     * other.
     */
    private void initData() {
        mFinalFocusImages.clear();
        YKNewFocusImageManagers.getInstance().postNewYKFocusImage(new YKNewFocusImageCallback() {
            @Override
            public void callback(YKResult result, ArrayList<YKFocusImage> _focusImage) {
                focusImages.clear();
                for (YKFocusImage focus :_focusImage) {
                    focus.setType(2);
                }
                focusImages.addAll(_focusImage);
                // Banners are requested only once the focus images are in, because
                // addNewsToFinalList takes its fill-ins from focusImages when the fourth banner
                // answers.
                requestAdData();
            }
        });

        initFunctionData();
        initTodaySelect();
        initTrialData();
        getOperateData();
        getYKExperienceData(true);
    }

    /**
     * Always asks for the first page of trial products. The adapter receives the whole list on
     * success. On failure only the refresh spinner is stopped.
     */
    private void initTrialData() {
        Map<String, String> map = new HashMap<>();
        map.put("page_index","1");
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        RetroFitUtil<List<DiscountTry>> retroFitUtil = new RetroFitUtil<List<DiscountTry>>(mContext, RetroFactory.getIstance().getStringService().getTodayTry(requestBody));
        retroFitUtil.request(new ResponseListener<List<DiscountTry>>() {
            @Override
            public void onSuccess(List<DiscountTry> products) {
                mProducts.clear();
                mProducts.addAll(products);
                trialAdapter.refresh(mProducts);
            }

            @Override
            public void onFail() {

                iRecyclerView.setRefreshing(false);
            }
        });
    }
    //检查试用是否可申请的状态
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 of request 11 sets the adapter's tryFreeState flag and redraws the strip.
        // Result 12 asks the adapter to fetch its trial data again. Any other result is ignored.
        if (requestCode == 11) {
            switch (resultCode) {
                case 1:
                    trialAdapter.tryFreeState = true;
                    trialAdapter.notifyDataSetChanged();
                    break;
                case 12:
                    trialAdapter.getTrialData();
                    break;
            }

        }

    }

    /**
     * 获取今日精选数据
     */
    public void initTodaySelect() {
        Map<String, String> map = new HashMap<>();
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        RetroFitUtil<List<NewHomeSelect>> retroFitUtil = new RetroFitUtil<List<NewHomeSelect>>(mContext, RetroFactory.getIstance().getStringService().getHomeSelectList(requestBody));

        retroFitUtil.request(new ResponseListener<List<NewHomeSelect>>() {
            @Override
            public void onSuccess(List<NewHomeSelect> newHomeSelects) {
                // The spinner stops as soon as the selection answers, even if other sections are
                // still loading.
                iRecyclerView.setRefreshing(false);
                if (newHomeSelects.size() > 0) {
                    Gson gson = new Gson();
                    String str = gson.toJson(newHomeSelects);
                    // The raw server list is saved before ad rows are added, so the file cache
                    // that initCacheData reads holds no ad rows.
                    HomeSelectUtil.saveToFile(str);
                    HomeSelectUtil.ads.clear();
                    homeList.clear();
                    homeList.addAll(newHomeSelects);

                    // The first ad row goes at index 1 and the second at index 4 when possible,
                    // otherwise at the end. Example: 5 topics give t0, ad, t1, t2, ad, t3, t4. A
                    // single topic gives t0, ad, ad. An empty response changes nothing.
                    NewHomeSelect ad1 = new NewHomeSelect();
                    ad1.setSection(111);
                    ad1.mAdId = mSelectAd[0];
                    if (homeList.size() > 1) {
                        homeList.add(1, ad1);
                    } else {
                        homeList.add(ad1);
                    }

                    NewHomeSelect ad2 = new NewHomeSelect();
                    ad2.setSection(111);
                    ad2.mAdId = mSelectAd[1];
                    if (homeList.size() > 4) {
                        homeList.add(4, ad2);
                    } else {
                        homeList.add(ad2);
                    }

                    bindSelect();
                }

            }

            @Override
            public void onFail() {
                iRecyclerView.setRefreshing(false);
            }
        });

    }

    /**
     * Sets a new adapter each time, so call it after homeList changes. Each row inflates all four
     * layouts and shows one, chosen by section: 0 to 5 topic, 6 valuation, 7 goods, 111 ad. Any
     * other section keeps the visibility the layout was inflated with.
     */
    private void bindSelect() {
        todayList.setAdapter(new NestFullListViewAdapter<NewHomeSelect>(R.layout.home_select_item, homeList) {
            @Override
            public void onBind(int pos, final NewHomeSelect testBean, final NestFullViewHolder holder) {
                // Reads the row from homeList by position rather than from the bean argument.
                final NewHomeSelect data = homeList.get(pos);
                View topicView = holder.getView(R.id.home_experience_item);
                View adView = holder.getView(R.id.select_ad_parent);
                View findGoodsView = holder.getView(R.id.select_find_goods);
                View valuating = holder.getView(R.id.select_valuating);
                Log.i("section", data.getSection() + "----");
                switch (data.getSection()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        topicView.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.GONE);
                        findGoodsView.setVisibility(View.GONE);
                        valuating.setVisibility(View.GONE);
                        // The image height keeps the source aspect ratio at full width. Example:
                        // width 750 and height 500 on a 1080 px screen give 720. A width of 0
                        // gives a square image.
                        Glide.with(mContext).load(data.getImg().getUrl()).override(windowWidth, data.getImg().getWidth() == 0 ? windowWidth : windowWidth * data.getImg().getHeight() / data.getImg().getWidth()).into((ImageView) holder.getView(R.id.item_select_pic));
                        holder.setText(R.id.item_select_title, data.getTitle());
                        FontFaceUtil.get(mContext).setFontFace((TextView) holder.getView(R.id.author_name));
                        FontFaceUtil.get(mContext).setFontFace((TextView) holder.getView(R.id.item_select_title));
                        FontDINFaceUtil.get(mContext).setFontFace((TextView) holder.getView(R.id.hits_count));
                        FontDINFaceUtil.get(mContext).setFontFace((TextView) holder.getView(R.id.like_count));
                        HomeSelectUtil.bindTopicData(todayList, holder, data,getContext());
                        break;
                    case 6:
                        findGoodsView.setVisibility(View.GONE);
                        adView.setVisibility(View.GONE);
                        topicView.setVisibility(View.GONE);
                        valuating.setVisibility(View.VISIBLE);
                        HomeSelectUtil.bindValuatData(holder, data, windowWidth,getContext());
                        break;
                    case 7:
                        findGoodsView.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.GONE);
                        topicView.setVisibility(View.GONE);
                        valuating.setVisibility(View.GONE);
                        HomeSelectUtil.bindGoodsData(holder, data, windowWidth,getContext());
                        break;
                    case 111:
                        topicView.setVisibility(View.GONE);
                        adView.setVisibility(View.VISIBLE);
                        findGoodsView.setVisibility(View.GONE);
                        valuating.setVisibility(View.GONE);
                        HomeSelectUtil.bindAdData(holder, data, windowWidth,getContext());
                        break;
                }
            }
        });
    }


    /**
     * Runs on the search view's click, and initView also calls it once. It hands the search view
     * an Intent for SearchLayoutActivity; what a tap then does is decided inside SearchView.
     */
    @OnClick(R.id.home_top_searchview)
    void toSearch(){
        homeSearchview.setClicktoActivity(mContext,new Intent(mContext, SearchLayoutActivity.class));
    }

    private void requestAdData() {
        // Starts the chain at index times. Every later banner is created in onReceiveAd or
        // onReceiveFailed after the previous one answers.
        if (times < mAdStrings.length) {
            mFocusBannerAd = new QuabevikBannerAd(getActivity(), mAdStrings[times], windowWidth, windowWidth / 3 * 2, 0, true);
            mFocusBannerAd.setAdListener(this);
        }
    }

    public void getOperateData() {
        // The result code is not checked; any answer replaces operateData with a new homeType 3
        // item.
        YKExperienceManager.getInstance().requestOperateData("", new YKExperienceManager.OperateCallBack() {
            @Override
            public void callback(YKResult result, HomeOperate operate) {
                operateData = new YKExperience();
                operateData.homeType = 3;
                operateData.operate = operate;
            }
        });
    }

    private void initViewPager(ArrayList<YKFocusImage> _focusImages) {
        // Rebuilds the dots one per entry, with the first enabled, and resets mLastPosition to 0
        // so the selected dot and the tracked slot agree.
        mLine.removeAllViews();
        mLastPosition = 0;

        for (int i = 0; i < _focusImages.size(); i++) {
            ImageView mLineImages = new ImageView(AppContext.getInstance());
            //点之间的距离
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            params.setMargins(10, 0, 10, 10);
            mLineImages.setLayoutParams(params);
            mLineImages.setBackgroundResource(R.drawable.point_selector);
            // 一开始ImageView都为Disable状态，因为还没开始执行，就显示第一个为选中状态
            if (i == 0) {
                mLineImages.setEnabled(true);
            } else {
                mLineImages.setEnabled(false);
            }
            mLine.addView(mLineImages);
        }

        mAdsAdapter = new AdsAdapter(_focusImages, getActivity());
        mPager.setAdapter(new InfinitePagerAdapter(mAdsAdapter));
        // The pager gets the same two-thirds height as the banners. Example: width 1080 gives 720.
        mPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, windowWidth * 2 / 3));
        Log.i("pageselect0", _focusImages.size() + "");
        // Removing the listener before adding it keeps repeated rebuilds from stacking listeners
        // that would toggle dots twice.
        mPager.removeOnPageChangeListener(mListener);
        mPager.addOnPageChangeListener(mListener);
    }

    private void initView(View view) {

        FontFaceUtil.get(getActivity()).setFontFace((TextView) view.findViewById(R.id.home_title));
        homeSearchview.setHitTxt("搜索妆品、心得、资讯、用户");
        homeSearchview.hideSorke();
        // 搜索栏在这里就接好，第一次点就打开搜索
        toSearch();
        iRecyclerView = (IRecyclerView) view.findViewById(R.id.home_irecyclerview);
        // The list starts with no top margin; onRefreshMove and the at-top branch of onScrolled
        // move a 45 dp gap between the list and the header.
        recyclerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        recyclerLP.setMargins(0,0,0,0);
        iRecyclerView.setLayoutParams(recyclerLP);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items are not moved between columns automatically, so invalidateSpanAssignments on each
        // scroll-state change lets the layout reassign them.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        iRecyclerView.setLayoutManager(layoutManager);
        iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scrolls of up to 4 px in either direction neither hide nor show the search bar.
            private int mScrollThreshold = 4;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
                HomeSelectUtil.scroll(getActivity());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                // A top of 0 on the first child means the list is back at the top. The list's
                // margin is cleared at once, and 100 ms later the header gets its 45 dp top margin
                // back.
                int top = recyclerView.getChildAt(0).getTop();
                if(top==0){
                    recyclerLP.setMargins(0,0,0,0);
                    iRecyclerView.setLayoutParams(recyclerLP);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lp.setMargins(0, MrSkinApplication.getApplication().dp2px(45),0,0);
                            headerView.setLayoutParams(lp);
                        }
                    },100);

                }
                if (isSignificantDelta) {
                    // Scrolling down removes the header gap and hides the search bar; scrolling up
                    // shows the bar again.
                    if (dy > 0) {
                        lp.setMargins(0, 0, 0, 0);
                        headerView.setLayoutParams(lp);
                        homeSearchview.dissView();
                    } else {
                        homeSearchview.showView();
                    }
                }
            }
        });



        // Inflated with no parent, so its layout params are set by hand. The 45 dp top margin is
        // the same gap that onRefreshMove moves onto the list.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_waterfall_header_layout, null);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, MrSkinApplication.getApplication().dp2px(45),0,0);
        headerView.setLayoutParams(lp);
        iRecyclerView.addHeaderView(headerView);
        mPager = (InfiniteViewPager) headerView.findViewById(R.id.home_waterfall_viewpager);
        mLine = (LinearLayout) headerView.findViewById(R.id.point_group);
        mPager.setNestedpParent((ViewGroup) mPager.getParent());
        fuctionGridView = (MyGridView) headerView.findViewById(R.id.home_function_grid);
        functionAdapter = new HomeFunctionAdapter(getActivity(), functionList);
        fuctionGridView.setAdapter(functionAdapter);
        FontFaceUtil.get(mContext).setFontFace((TextView) headerView.findViewById(R.id.today_select_tv));
        todayList = (NestFullListView) headerView.findViewById(R.id.home_todayselect_lv);

        FontFaceUtil.get(mContext).setFontFace((TextView) headerView.findViewById(R.id.test_title));
        testRecyclerView = (RecyclerView) headerView.findViewById(R.id.test_recyclerview);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        testRecyclerView.setLayoutManager(linearLayoutManager);
        SpacesTrialDecoration trialSpace = new SpacesTrialDecoration(MrSkinApplication.getApplication().dp2px(10));
        testRecyclerView.addItemDecoration(trialSpace);
        // The adapter gets this fragment rather than a context.
        trialAdapter = new TrialAdapter(this, true);
        testRecyclerView.setAdapter(trialAdapter);

        FontFaceUtil.get(mContext).setFontFace((TextView) headerView.findViewById(R.id.fall_title));
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        adapter = new ExperienceFallAdapter(mList, getActivity());
        iRecyclerView.setIAdapter(adapter);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        iRecyclerView.setRefreshStatusListener(this);
        SpacesHomeItemDecoration decoration;
        // The spacing is 16 on API 21 and later and 10 below, in whatever unit
        // SpacesHomeItemDecoration applies.
        if (Build.VERSION.SDK_INT >= 21) {
            decoration = new SpacesHomeItemDecoration((int) 16);
        } else {
            decoration = new SpacesHomeItemDecoration((int) 10);
        }
        iRecyclerView.addItemDecoration(decoration);
    }

    HomeFunctionAdapter functionAdapter;
    LinearLayout headerView;

    LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager layoutManager;

    private void initFunctionData() {
        YKAfternoonTeaManager.getInstnace().requestImprotant(new YKAfternoonTeaManager.HomeImportantCallback() {
            @Override
            public void callback(YKResult result, List<HomeFunction> functions) {
                functionList.clear();
                functionList.addAll(functions);
                functionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Page number sent with the next post request. An online refresh sets it to 0, and every
     * response adds 1, so after the first page it is 1.
     */
    private int mPn = 0;

    private void getYKExperienceData(final boolean isRefresh) {
        // A response that arrives after the fragment has left its activity is dropped, so the list
        // stays as it is.
        YKExperienceManager.getInstance().postYKExperienceData("" + mPn, "99999", new YKExperienceManager.Callback() {
            @Override
            public void callback(YKResult result, ArrayList<YKExperience> topicData) {
                if (getActivity() == null){return;}
                // The load-more footer is hidden 1 s after every response, whether or not it held
                // posts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }, 1000);

                mPn++;
                if (isRefresh) {
                    // This manager belongs to the horizontal trial strip, so a refresh scrolls
                    // that strip back to its first item.
                    linearLayoutManager.scrollToPosition(0);
                    iRecyclerView.setRefreshing(false);
                    mList.clear();
                }

                // An empty load-more page shows a toast. An empty refresh goes to the else branch
                // and leaves an empty list.
                if (!isRefresh && topicData.size() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.task_no_task), Toast.LENGTH_LONG).show();
                } else {
                    if(topicData.size() > 0){
                        // The first ad goes at index 1. The second goes at index 6 if the page
                        // then holds at least 7 items, otherwise at the end. Example: 10 posts
                        // give p0, ad, p1 to p4, ad, p5 onward; 3 posts give p0, ad, p1, p2, ad.
                        YKExperience ad1 = new YKExperience();
                        ad1.homeType = 2;
                        ad1.adId = mAdIds[0];
                        topicData.add(1, ad1);

                        YKExperience ad2 = new YKExperience();
                        ad2.homeType = 2;
                        ad2.adId = mAdIds[1];
                        if (topicData.size() < 7) {
                            topicData.add(ad2);
                        } else {
                            topicData.add(6, ad2);
                        }
                    }

                    // Pages after the first get the operate item directly at index 2 of that page.
                    // The first page leaves it to message 202, which inserts it into the full list
                    // after the add.
                    if(operateData != null && operateData.operate != null && mPn != 1){
                        topicData.add(2,operateData);
                    }
                    mList.addAll(topicData);
                    if(mPn == 1){
                        mHandler.sendEmptyMessage(202);
                    }
                    adapter.notifyDataSetChanged();
                }

            }


        });

    }

    @Override
    public void onLoadMore() {
        Log.d(TAG, "onLoadMore()");

        // Loading more starts only when the footer allows it and the adapter already has items.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 0) {

            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);


            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                getYKExperienceData(false);

            } else {

                // Offline, the footer is hidden through a post, so the LOADING status set just
                // above does not stay on screen.
                iRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });

                Toast.makeText(getActivity(),
                        R.string.intent_no, Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Set when a pull starts and used once per pull: the first move past 100 shifts the 45 dp gap
     * from the header to the list.
     */
    private boolean isStartRefresh = false;
    @Override
    public void onRefreshStart() {
        Log.d("triger","onRefreshStart()");
        isStartRefresh = true;
    }

    @Override
    public void onRefreshMove(int moved) {
        Log.d("triger","onMove()"+moved+isStartRefresh);
        if(isStartRefresh&&moved>100){
            lp.setMargins(0, 0, 0, 0);
            headerView.setLayoutParams(lp);
            recyclerLP.setMargins(0,MrSkinApplication.getApplication().dp2px(45),0,0);
            iRecyclerView.setLayoutParams(recyclerLP);
            isStartRefresh = false;
        }
    }

    @Override
    public void onRefreshRelease() {
        Log.d("triger","Release()");
    }

    private boolean fistRefresh = true;
    @Override
    public void onRefresh() {

        Log.d(TAG, "onRefresh()");

        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

        // With no network, the cache is loaded only when no refresh has run before. Later offline
        // refreshes keep the data already shown.
        if (!NetWorkUtil.isNetworkAvailable(getContext())) {
            Toast.makeText(getActivity(), R.string.intent_no, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fistRefresh) {
                        initCacheData();
                    }
                    fistRefresh = false;
                    iRecyclerView.setRefreshing(false);
                }
            }, 500);
        } else {
            // Resets the page to the first one and starts a fresh banner round, with no failed
            // slots, before initData runs.
            mPn = 0;
            times = 0;
            failedPosition.clear();
            fistRefresh = false;
            // Requests start 500 ms after the pull.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 500);
        }

    }

    @Override
    public void onRefreshComplete() {
        Log.d("triger","onComplete()");
    }

    @Override
    public boolean onClickAd(String url) {
        Log.i("homeFocusAd", "onClickAd()+" + url);
        // The click is traced against the currently selected slot, and the ad's url opens in
        // WebActivity.
        mAdsAdapter.initTracer(mLastPosition,1);
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("identification", "index");
        startActivity(intent);
        return true;
    }

    @Override
    public void onReadyAd(QuabevikBannerAd banner) {
        Log.i("homeFocusAd", "onReadyAd()");
    }

    @Override
    public void onReceiveAd(QuabevikBannerAd banner) {
        Log.i("homeFocusAd", "onReceiveAd()");
        YKFocusImage adFocus = new YKFocusImage();
        adFocus.setType(1);
        adFocus.setBanner(banner);
        // Banners are appended in arrival order. Because each is requested only after the previous
        // one answers, the order is the request order with failed ones left out.
        mFinalFocusImages.add(adFocus);

        times += 1;
        // The next banner is requested only after this one answers, which lets times serve as both
        // counter and index.
        if (times < 4) {
            mFocusBannerAd = new QuabevikBannerAd(getActivity(), mAdStrings[times], windowWidth, windowWidth / 3 * 2, 0, true);
            mFocusBannerAd.setAdListener(this);
        }
        // The round ends when the fourth request answers; the handler then merges the images on
        // the main thread.
        if (times == 4) {
            mHandler.sendEmptyMessage(201);
        }
    }

    /**
     * Fills each failed slot, in ascending order, with the next server image. Example: request 1
     * fails, so final is b0, b2, b3; f0 goes in at 1, giving b0, f0, b2, b3.
     */
    private void addNewsToFinalList() {
        int size = failedPosition.size();
        Log.d("adList", "" + focusImages.toString());
        // Pairs the i-th failure with the i-th image, so at most the smaller count is used. With 3
        // failures and 2 images, the third failed slot stays empty.
        if (size <= focusImages.size()) {
            for (int i = 0; i < size; i++) {
                addToPosition(Integer.parseInt(failedPosition.get(i)), focusImages.get(i));
            }
        } else {
            int size2 = focusImages.size();
            for (int i = 0; i < size2; i++) {
                addToPosition(Integer.parseInt(failedPosition.get(i)), focusImages.get(i));
            }
        }

        // When there are fewer than five entries, one more image, the first unused one, is
        // appended at index 4. With at least five images, every failed slot was filled, so the
        // list holds exactly four entries here and index 4 is its end.
        int _size = 5 - mFinalFocusImages.size();
        if (_size > 0 && focusImages.size() >= 5) {
            if (_size <= focusImages.size() - size) {
                addToPosition(4, focusImages.get(size));
            }
        }

        // With nothing to show, the pager keeps whatever it had from before.
        if (mFinalFocusImages.size() > 0) {
            initViewPager(mFinalFocusImages);
        }
    }

    private void addToPosition(int position, YKFocusImage focus) {
        mFinalFocusImages.add(position, focus);
    }

    @Override
    public void onReceiveFailed(QuabevikBannerAd banner, int errorCode) {
        Log.i("QuabevikBannerAd", "onReceiveFailed()");
        // If the fragment has left its activity, the failure is not recorded and no further
        // banners are requested, so this round never posts 201.
        if (getActivity() == null){return;}
        // The failed slot is recorded before times advances, so it is this banner's own index from
        // 0 to 3.
        failedPosition.add(times + "");
        times += 1;
        if (times < 4) {
            mFocusBannerAd = new QuabevikBannerAd(getActivity(), mAdStrings[times], windowWidth, windowWidth / 3 * 2, 0, true);
            mFocusBannerAd.setAdListener(this);
        }
        if (times == 4) {
            mHandler.sendEmptyMessage(201);
        }
    }

    @Override
    public void onSwitchAd(QuabevikBannerAd banner) {
        Log.i("QuabevikBannerAd", "onSwitchAd()");
    }

    @Override
    public void onAdsImpressed() {
    }

    /**
     * For the add-experience icon, the user goes to login first when signed out, or to phone
     * binding when no phone is stored; nothing happens when canSpeak is false. With a draft, the
     * dialog either deletes it and picks pictures, or opens the editor with it and then removes
     * the stored copy.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_experience_icon:
                if (!YKCurrentUserManager.getInstance().isLogin()) {
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intentLogin, 111);
                } else {
                    String phone = YKCurrentUserManager.getInstance().getUserPhone(mContext);
                    if (TextUtils.isEmpty(phone)) {
                        PhoneBindingActivity.intentBindPhone(mContext);
                        return;
                    }

                    boolean canSpeek = YKCurrentUserManager.getInstance().canSpeak();
                    if (canSpeek) {
                        if (AppUtil.hasDraft(mContext)) {
                            new ActionSheetDialog(mContext)
                                    .builder()
                                    .setTitle("是否继续编辑上次未发布的心得？")
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("重新撰写", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    AppUtil.removeExperience(mContext);
                                                    toSelectPicture();
                                                }
                                            })
                                    .addSheetItem("草稿箱中读取", ActionSheetDialog.SheetItemColor.Red,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    PublishItem item = AppUtil.getExperience(mContext);
                                                    Intent intent = new Intent(mContext, WritingExperienceActivity.class);
                                                    intent.putExtra("bitmaps", item);
                                                    mContext.startActivity(intent);
                                                    AppUtil.removeExperience(mContext);
                                                }
                                            }).show();

                        } else {
                            toSelectPicture();
                        }
                    }
                }
                break;
            case R.id.btn_search:
                // 搜索
                Intent intent = new Intent(getContext(), SearchLayoutActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void toSelectPicture() {
        // Without read permission, the permission is requested through the activity with code 111,
        // and the picker is not opened in this call.
        if (YKUtil.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(getActivity(), SelectAllPictureActivity.class);
            startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        }
    }

    /**
     * On a follow change the selection list redraws and the trial strip is fetched again.
     */
    @Override
    public void followState() {
        Log.i("home-attention","followState()");
        todayList.updateUI();
        initTrialData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

}
