/*
 * Shows one tab of search results (products, experiences, information items or users) in a list
 * that supports pull-to-refresh and load-more. The tab number comes from the "tab" argument, and
 * init() uses it to pick the adapter and the search type. A refresh resets the page counters to 1
 * and calls getDataTopic(true), which replaces the tab's list. A load-more calls
 * getDataTopic(false), which appends to it. The user tab sends its own Retrofit request, while the
 * other tabs go through YKSearchManager, reading interFaceType from the host, so the host must be
 * a SearchLayoutActivity. Every instance shares the static keyword mSearchText, which is used for
 * the request, the empty-state text and the title markup in all four adapters.
 */
package com.calnelor.mrskin.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.AddProductActivity;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.SearchLayoutActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.FocusUserInfo;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKProduct;
import com.calnelor.mrskin.model.data.YKTopicData;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKSearchManager;
import com.calnelor.mrskin.model.managers.task.TimeUtil;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.RoundImage;
import com.calnelor.mrskin.util.SearchTextUtil;
import com.calnelor.mrskin.util.ToastUtil;
import com.calnelor.mrskin.util.YKSharelUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * The lint suppression covers the constructor that takes a tab. Because the framework recreates
 * fragments through the empty constructor, the tab number is also written to the arguments bundle
 * and read back in onCreateView.
 */
@SuppressLint("ValidFragment")
public class SearchFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * This is the add button inside the empty-state layout. It is shown only when the product tab
     * comes back empty and isHideTab is set, and tapping it starts AddProductActivity with request
     * code 11.
     */
    private ImageView addImageView;
    /**
     * The tab numbers run from 1 to 4. dadian compares the activity's selectTab with mTabPosition
     * - 1, so selectTab counts from 0 while these constants count from 1.
     */
    public static final int TAB_TYPE_PRODUCT = 1;
    public static final int TAB_TYPE_EXPERIENCE = 2;
    public static final int TAB_TYPE_NEWS = 3;
    public static final int TAB_TYPE_USER = 4;
    /**
     * The matching per-tab index is copied here just before each request, so this holds only the
     * page number of the request in flight.
     */
    private int mPage = 1;//当前需要展示的页面位置
    //关键词
    public static String mSearchText;
    /**
     * init sets this for the product, experience and information tabs only. It stays null for the
     * user tab, which is why getDataTopic branches on mTabPosition first.
     */
    private YKSearchManager.YKSearchType mCurrentTab;
    private int mTabPosition;
    /**
     * Each index starts at 1, is reset to 1 by onRefresh, and goes up by one after each successful
     * response for its tab. For example, a refresh fetches page 1 and leaves the index at 2, and
     * the next load-more asks for page 2 and leaves it at 3.
     */
    private int mUserPageIndex = 1;
    private int mProductPageIndex = 1;
    private int mExperiencePageIndex = 1;
    private int mInformationPageIndex = 1;
    private LinearLayout noDataLayout;
    private IRecyclerView iRecyclerView;
    private TextView noDataText;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Each list backs the adapter of the same kind. The adapters read these fields at bind time,
     * so when a refresh reassigns a field to the server's list, notifyDataSetChanged is enough to
     * show it.
     */
    private ArrayList<YKProduct> mProducts = new ArrayList<YKProduct>();
    private ArrayList<YKExperience> mTopicDatas = new ArrayList<YKExperience>();
    private ArrayList<YKTopicData> mInformationDatas = new ArrayList<YKTopicData>();
    private List<FocusUserInfo> mSearchUserDatas = new ArrayList<FocusUserInfo>();
    private ProductAdapter mProductAdapter;
    private TopicDataAdapter mTopicDataAdapter;
    private TopicNewAdapter mTopicNewAdapter;
    private SearchUserAdapter mSearchUserAdapter;
    /**
     * This comes from the "hideTab" argument and only changes what the product tab shows when it
     * is empty: the add button with a library message, or the keyword message without the button.
     */
    private boolean isHideTab = false;

    /**
     * Only a true value changes the field; false keeps whatever is already there. The field is
     * then written into the arguments, which must already exist (as they do after the tab
     * constructor), and it takes effect only if this runs before onCreateView reads the arguments.
     */
    public void isHideTab(boolean isHideTab) {
        if (isHideTab) this.isHideTab = isHideTab;
        getArguments().putBoolean("hideTab", this.isHideTab);
    }

    /**
     * This is the constructor the framework calls on re-creation. The tab and hideTab values then
     * come from the arguments bundle it restores.
     */
    public SearchFragment() {
    }

    /**
     * The tab is kept both in the field and in a fresh arguments bundle. The bundle is what
     * onCreateView actually reads, so it replaces any arguments set earlier.
     */
    @SuppressLint("ValidFragment")
    public SearchFragment(int tabPosition) {
        this.mTabPosition = tabPosition;
        Bundle args = new Bundle();
        args.putInt("tab", tabPosition);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading from the arguments makes these values survive re-creation. getBoolean returns
        // false when "hideTab" was never written.
        mTabPosition = getArguments().getInt("tab");
        isHideTab = getArguments().getBoolean("hideTab");
        // The inflated layout supplies the empty-state views and the IRecyclerView that initView
        // looks up by id.
        View view = inflater.inflate(R.layout.fragment_my_friend_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This must finish before any refresh or load-more callback runs, because those callbacks use
     * the views and the footer stored here.
     */
    private void initView(View view) {
        //无数据
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        noDataText = (TextView) view.findViewById(R.id.no_data_text);
        addImageView = (ImageView) view.findViewById(R.id.no_data_add);
        //列表
        iRecyclerView = (IRecyclerView) view.findViewById(R.id.home_irecyclerview);
        // The footer is kept in a field because onRefresh, onLoadMore and both request callbacks
        // set its status.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //刷新
        iRecyclerView.setOnRefreshListener(this);
        //加载更多
        iRecyclerView.setOnLoadMoreListener(this);
        // This shows the refresh indicator as soon as the view is built. It is cleared again by
        // the request callbacks, or by onRefresh when there is no network.
        iRecyclerView.setRefreshing(true);
        //按标签设置适配器
        init();
        // init has to come after iRecyclerView is assigned, since it attaches the adapter to it.
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddProductActivity.class);
                // The 11 passed here is the request code. onActivityResult below checks the result
                // code against 11 instead.
                startActivityForResult(intent, 11);
            }
        });
    }

    /**
     * Only a result code of 11 changes anything here. It hides the empty state, clears the host's
     * search box and turns off both refresh and load-more, so the list is left as it is
     * afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11) {
            noDataLayout.setVisibility(View.GONE);
            // The search box is looked up in the hosting SearchLayoutActivity, not read from its
            // static field, which another search screen may have replaced or cleared.
            ((EditText) getActivity().findViewById(R.id.search_edit)).setText("");
            // With both gestures disabled, this fragment does not fetch again from user gestures
            // for the rest of its view's life.
            iRecyclerView.setRefreshEnabled(false);
            iRecyclerView.setLoadMoreEnabled(false);
        }
    }

    /**
     * All four adapters are created, but only the one for this tab is attached. A tab number
     * outside 1 to 4 attaches no adapter and leaves mCurrentTab null.
     */
    private void init() {
        mProductAdapter = new ProductAdapter();
        mTopicDataAdapter = new TopicDataAdapter();
        mTopicNewAdapter = new TopicNewAdapter();
        mSearchUserAdapter = new SearchUserAdapter();
        switch (mTabPosition) {
            case TAB_TYPE_PRODUCT:
                mCurrentTab = YKSearchManager.YKSearchType.SEARCHTYPE_PRODUCT;
                iRecyclerView.setIAdapter(mProductAdapter);
                break;
            case TAB_TYPE_EXPERIENCE:
                mCurrentTab = YKSearchManager.YKSearchType.SEARCHTYPE_EXPERIENCE;
                iRecyclerView.setIAdapter(mTopicDataAdapter);
                break;
            case TAB_TYPE_NEWS:
                mCurrentTab = YKSearchManager.YKSearchType.SEARCHTYPE_INFORMATION;
                iRecyclerView.setIAdapter(mTopicNewAdapter);
                break;
            case TAB_TYPE_USER:
                iRecyclerView.setIAdapter(mSearchUserAdapter);
                break;
        }
    }

    /**
     * 是否显示无数据
     *
     * @param needToShow
     * @param noDataNotice
     */
    private void showNoData(boolean needToShow, String noDataNotice) {
        // When needToShow is false the notice text is ignored and only the layout is hidden.
        if (needToShow) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(noDataNotice);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取数据
     */
    public void getDataTopic(final boolean isRefresh) {

        // A true isRefresh replaces the tab's list with the response, and false appends to it.
        // Either way, the page sent is the tab's current index. The user tab is chosen by
        // mTabPosition because mCurrentTab is null for it.
        if (mTabPosition == TAB_TYPE_USER) {
            mPage = mUserPageIndex;
            Map<String, String> map = new HashMap<String, String>();
            // The auth token is added only for a logged-in user. An anonymous search sends just
            // the keyword and the page.
            if (YKCurrentUserManager.getInstance().isLogin()) {
                map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
            }
            map.put("keyword", mSearchText);
            // The page number goes into the form map as a string, such as "1" after a refresh.
            map.put("page", "" + mPage);
            RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
            // RetroFitUtil runs the getSearchUser call built from the form body and reports the
            // typed result to the listener below.
            new RetroFitUtil<List<FocusUserInfo>>(getActivity(), RetroFactory.getIstance().getStringService().getSearchUser(requestBody))
                    .request(new ResponseListener<List<FocusUserInfo>>() {
                        @Override
                        public void onSuccess(List<FocusUserInfo> list) {
                            // The refresh indicator and the footer are cleared first, and onFail
                            // does the same, so neither stays on after a reply.
                            iRecyclerView.setRefreshing(false);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            // A null list leaves the data and the page index unchanged, but the
                            // empty check below still runs against the data already held.
                            if (list != null) {
                                if (isRefresh) {
                                    mSearchUserDatas.clear();
                                    // On a refresh the field now points at the response list
                                    // itself, so later load-more pages are appended to that same
                                    // object.
                                    mSearchUserDatas = list;
                                } else {
                                    mSearchUserDatas.addAll(list);
                                }
                                // The index moves only when a list arrived. A null reply repeats
                                // the same page on the next load-more.
                                mUserPageIndex++;
                                mSearchUserAdapter.notifyDataSetChanged();
                            }

                            // For example, a refresh that returns an empty list leaves the size at
                            // 0, and the notice then names the keyword.
                            if (mSearchUserDatas.size() > 0) {
                                showNoData(false, "");
                            } else {
                                showNoData(true, "没有搜到'" + mSearchText + "'的用户");
                            }
                        }

                        // A failed request only clears the indicators. The data, the page index
                        // and the empty state stay as they were.
                        @Override
                        public void onFail() {
                            iRecyclerView.setRefreshing(false);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    });

        } else {
            // This picks the page index of the active tab. If mCurrentTab is null, mPage keeps the
            // value from the previous request.
            if (mCurrentTab == YKSearchManager.YKSearchType.SEARCHTYPE_PRODUCT) {
                mPage = mProductPageIndex;
            } else if (mCurrentTab == YKSearchManager.YKSearchType.SEARCHTYPE_EXPERIENCE) {
                mPage = mExperiencePageIndex;
            } else if (mCurrentTab == YKSearchManager.YKSearchType.SEARCHTYPE_INFORMATION) {
                mPage = mInformationPageIndex;
            }
            // interFaceType is read from the host activity through the cast, so any other host
            // throws a ClassCastException here.
            YKSearchManager.getInstance().requestSearchData(mSearchText, mCurrentTab, ((SearchLayoutActivity) getActivity()).interFaceType, mPage, new YKSearchManager.searchCallback() {
                @Override
                public void callback(YKResult result, ArrayList<YKProduct> product, ArrayList<YKExperience> experience, ArrayList<YKTopicData> information) {
                    iRecyclerView.setRefreshing(false);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    // An unsuccessful result leaves the lists and page indexes untouched. Only the
                    // indicators were reset above.
                    if (result.isSucceeded()) {

                        if (mCurrentTab == YKSearchManager.YKSearchType.SEARCHTYPE_PRODUCT) {
                            // The product index goes up on every successful result, before the
                            // list is checked.
                            ++mProductPageIndex;
                            if (mProducts != null) {
                                // A refresh swaps in the manager's product list, and a load-more
                                // appends that list to the current one.
                                if (isRefresh) {
                                    mProducts.clear();
                                    mProducts = product;
                                } else {
                                    mProducts.addAll(product);
                                }
                                mProductAdapter.notifyDataSetChanged();
                                if (mProducts.size() > 0) {
                                    showNoData(false, "");
                                } else {
                                    // An empty product result has two forms. With isHideTab set,
                                    // it shows the add button and a message that the item is not
                                    // in the library; otherwise it hides the button and names the
                                    // keyword.
                                    if (isHideTab){
                                        addImageView.setVisibility(View.VISIBLE);
                                        showNoData(true, "妆品库尚未收录该妆品");
                                    }else {
                                        addImageView.setVisibility(View.GONE);
                                        showNoData(true, "没有搜到'" + mSearchText + "'的产品");
                                    }
                                }
                            }
                        } else if (mCurrentTab == YKSearchManager.YKSearchType.SEARCHTYPE_EXPERIENCE) {
                            ++mExperiencePageIndex;
                            if (mTopicDatas != null) {
                                if (isRefresh) {
                                    mTopicDatas.clear();
                                    mTopicDatas = experience;
                                } else {
                                    mTopicDatas.addAll(experience);
                                }
                                mTopicDataAdapter.notifyDataSetChanged();
                                if (mTopicDatas.size() > 0) {
                                    showNoData(false, "");
                                } else {
                                    showNoData(true, "没有搜到'" + mSearchText + "'的心得");
                                }
                            }
                        } else if (mCurrentTab == YKSearchManager.YKSearchType.SEARCHTYPE_INFORMATION) {
                            // The information tab follows the same steps as the other two, but its
                            // empty check sits outside the null check on the list.
                            ++mInformationPageIndex;
                            if (mInformationDatas != null) {
                                if (isRefresh) {
                                    mInformationDatas.clear();
                                    mInformationDatas = information;
                                } else {
                                    mInformationDatas.addAll(information);
                                }
                                mTopicNewAdapter.notifyDataSetChanged();
                            }
                            if (mInformationDatas.size() > 0) {
                                showNoData(false, "");
                            } else {
                                showNoData(true, "没有搜到'" + mSearchText + "'的资讯");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A load-more runs only when the footer allows it. The footer is set to LOADING before the
     * request, and the request callbacks set it back to GONE.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreFooterView.canLoadMore()) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                getDataTopic(false);

            } else {
                // The reset is posted to the view's message queue instead of being set directly,
                // so it runs after this callback returns.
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
     * The footer is cleared first so a pending load-more status does not show during the refresh.
     */
    @Override
    public void onRefresh() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            // All four indexes go back to 1, so the refresh and the load-mores after it start
            // again from page 1 for whichever tab this is.
            mUserPageIndex = 1;
            mProductPageIndex = 1;
            mExperiencePageIndex = 1;
            mInformationPageIndex = 1;
            getDataTopic(true);
            // Tracing is reported only for refreshes that were actually sent. An offline refresh
            // skips it.
            dadian();
        } else {
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(false);
                }
            });
            ToastUtil.showTextToast(getActivity(), getResources().getString(R.string.intent_no));
        }
    }

    /**
     * 数据打点
     */
    private void dadian() {
        // For example, the product fragment has mTabPosition 1, so initTracer runs only when the
        // activity's selectTab is 0. A refresh in any other tab's fragment reports nothing.
        int position = SearchLayoutActivity.selectTab;
        if (position == mTabPosition - 1) {
            SearchLayoutActivity.initTracer(position);
        }
    }

    /**
     * 产品
     */

    private class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
        /**
         * Each row is inflated from search_layout_item, and its views are looked up once in the
         * holder.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.search_layout_item,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            setData(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the list view can ask for a count before any
            // data arrives.
            return mProducts == null ? 0 : mProducts.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView sTitle, sPrice, sMl;
            private RatingBar sRatBar;
            private TextView sRating, sNoLayout;
            private ImageView sBigImage;
            private LinearLayout sLayout;

            private MyViewHolder(View convertView) {
                super(convertView);
                sTitle = (TextView) convertView
                        .findViewById(R.id.search_layout_title);
                sPrice = (TextView) convertView
                        .findViewById(R.id.search_layout_price);
                sMl = (TextView) convertView.findViewById(R.id.search_layout_ml);
                sRatBar = (RatingBar) convertView
                        .findViewById(R.id.search_layout_bar);
                sRating = (TextView) convertView
                        .findViewById(R.id.search_layout_rating);
                sNoLayout = (TextView) convertView
                        .findViewById(R.id.search_no_layout);
                sBigImage = (ImageView) convertView
                        .findViewById(R.id.search_layout_image);
                sLayout = (LinearLayout) convertView
                        .findViewById(R.id.search_have_layout);
            }
        }

        /**
         * This binds one product: the cover, the size suffix, the price, the keyword-marked title
         * and the rating. It also sets a click that opens the product's description page.
         */
        private void setData(MyViewHolder viewHolder, int position) {
            final YKProduct pro = mProducts.get(position);
            // A null entry shows the search_no_layout view in place of the product details.
            if (pro == null) {
                viewHolder.sNoLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sNoLayout.setVisibility(View.GONE);
                // Without a cover URL the row gets the default background. Otherwise Glide loads
                // the cover into the image view.
                if (pro.getCover() == null || TextUtils.isEmpty(pro.getCover().getmURL())) {
                    viewHolder.sBigImage
                            .setBackgroundResource(R.drawable.list_default_bg);
                } else {
                    Glide.with(getActivity()).load(pro.getCover().getmURL()).into(viewHolder.sBigImage);
                }
                // getSpecification() is called without a null check, so every product here must
                // carry a specification.
                String sml = pro.getSpecification().getTitle();
                // The literal string "null" counts as empty, so such a size shows no "/" suffix.
                if (!TextUtils.isEmpty(sml) && !"null".equals(sml)) {
                    viewHolder.sMl.setText("/" + sml);
                } else {
                    viewHolder.sMl.setText("");
                }
                // When the price is null, the price text is left unchanged.
                if (pro.getSpecification().getPrice() != null) {
                    float price = pro.getSpecification().getPrice();
                    // The "0" pattern drops decimals with rounding, so a price of 99.9 shows as
                    // "￥100".
                    DecimalFormat decimalFormat = new DecimalFormat("0");

                    // A price of exactly 0 shows the mybag_price string in place of "￥0".
                    if (price == 0) {
                        viewHolder.sPrice.setText(getString(R.string.mybag_price));
                    } else {
                        String newPric = decimalFormat.format(price);

                        viewHolder.sPrice.setText("￥" + newPric);
                    }
                }
                // The title and keyword pass through matcherSearchTitle, and Html.fromHtml renders
                // the result, so that result is treated as HTML markup.
                String title = SearchTextUtil.matcherSearchTitle(pro.getTitle(), mSearchText);
                viewHolder.sTitle.setText(Html.fromHtml(title));
                viewHolder.sRatBar.setRating(pro.getRating());
                // The same rating value drives the star bar and is also shown as text.
                viewHolder.sRating.setText(pro.getRating() + "");
            }
            // A click opens YKWebViewActivity with the description URL and tracking extras of type
            // "product" and the product ID.
            viewHolder.sLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent productPlandetalis = new Intent(getActivity(),
                            YKWebViewActivity.class);
                    productPlandetalis.putExtra("productdetalis",
                            pro.getDescription_url());
                    productPlandetalis.putExtra("identification", "search_result");
                    productPlandetalis.putExtra("track_type", "product");
                    productPlandetalis.putExtra("track_type_id", pro.getID());
                    startActivity(productPlandetalis);
                }
            });
        }
    }

    /**
     * 心得
     */
    private class TopicDataAdapter extends RecyclerView.Adapter<TopicDataAdapter.MyViewHolder> {
        /**
         * Each row is inflated from my_experience_list_item.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.my_experience_list_item,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            setData(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mTopicDatas == null ? 0 : mTopicDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RoundImage experienceHeadImageView; //头像
            ImageView experienceImageView;//图片
            TextView experienceNameTextView;//name
            TextView experienceAgeTextView;//年龄
            TextView experienceHeadTimeTextView;//创建的时间
            TextView experienceTitleTextView;//大标题
            TextView experienceConentTextView;//文本内容
            TextView experienceSkinTextView;//肤质
            LinearLayout mLayout;

            private MyViewHolder(View convertView) {
                super(convertView);
                experienceHeadImageView = (RoundImage) convertView.findViewById(R.id.myExperienceHeadImageView);
                experienceImageView = (ImageView) convertView.findViewById(R.id.myExperienceImageView);
                experienceNameTextView = (TextView) convertView.findViewById(R.id.myExperienceNameTextView);
                experienceAgeTextView = (TextView) convertView.findViewById(R.id.myExperienceAgeTextView);
                experienceHeadTimeTextView = (TextView) convertView.findViewById(R.id.myExperienceHeadTimeTextView);
                experienceTitleTextView = (TextView) convertView.findViewById(R.id.myExperienceTitleTextView);
                experienceConentTextView = (TextView) convertView.findViewById(R.id.myExperienceConentTextView);
                experienceSkinTextView = (TextView) convertView.findViewById(R.id.myExperienceSkinTextView);
                mLayout = (LinearLayout) convertView.findViewById(R.id.experience_layout);
            }
        }

        /**
         * This binds one experience: the first image, the author avatar, the date, and the
         * keyword-marked title, author name and content.
         */
        private void setData(MyViewHolder viewHolder, final int position) {
            final YKExperience dto = mTopicDatas.get(position);
            // Only the first image is shown, and the image view is hidden when there are none.
            if (dto.getImages() == null || dto.getImages().size() == 0) {
                viewHolder.experienceImageView.setVisibility(View.GONE);
            } else {
                viewHolder.experienceImageView.setVisibility(View.VISIBLE);

                Glide.with(getActivity()).load(dto.getImages().get(0).getmURL()).
                        into(viewHolder.experienceImageView);
            }
            // The author and the avatar are used without null checks. Only the avatar URL itself
            // is checked before loading.
            if (dto.getAuthor().getAvatar().getUrl() != null) {
                Glide.with(getActivity()).load(dto.getAuthor().getAvatar().getUrl()).
                        into(viewHolder.experienceHeadImageView);
            }
            // The post time is formatted by TimeUtil before it is shown.
            viewHolder.experienceHeadTimeTextView.setText(TimeUtil.forTimeForYearMonthDayShorthandNew(dto.getTime()));
            // The title, the nickname and the content each pass through matcherSearchTitle and are
            // rendered as HTML.
            String title = SearchTextUtil.matcherSearchTitle(dto.getTitle(), mSearchText);
            viewHolder.experienceTitleTextView.setText(Html.fromHtml(title));
            String name = SearchTextUtil.matcherSearchTitle(dto.getAuthor().getNickname(), mSearchText);
            viewHolder.experienceNameTextView.setText(Html.fromHtml(name));
            String content = SearchTextUtil.matcherSearchTitle(dto.getContent(), mSearchText);
            viewHolder.experienceConentTextView.setText(Html.fromHtml(content));
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String webPager = null;
                    if (dto != null) {
                        // This result is used only to decide whether the page can be opened. The
                        // URL actually passed on is taken from dto.getUrl() below.
                        webPager = YKSharelUtil.tryToGetWebPagemUrl(getActivity(), dto.getUrl());
                    }
                    Intent intent = new Intent(getActivity(), YKWebViewActivity.class);
                    // Without a network the intent_no toast appears. With a network but no page
                    // URL, the intent_error toast appears.
                    if (AppUtil.isNetworkAvailable(getActivity())) {
                        if (webPager != null) {
                            String webPagerUrl = dto.getUrl();
                            // The extra holds the value of the "url" query parameter of the
                            // experience's own URL, not the whole URL.
                            intent.putExtra("experienceurl", Uri.parse(webPagerUrl).getQueryParameter("url"));
                            intent.putExtra("identification", "search_result");
                            intent.putExtra("title", dto.getTitle());
                            intent.putExtra("track_type", "home_topic_topic");
                            intent.putExtra("track_type_id", dto.getID());
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.intent_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.intent_no), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 用户
     */
    private class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.MyViewHolder> {
        /**
         * Each row is inflated from my_friend_list_item.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.my_friend_list_item,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            setData(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mSearchUserDatas == null ? 0 : mSearchUserDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;//头像
            ImageView follow_btn;//添加关注或取消关注
            ImageView user_light;
            TextView mTitle;//name
            TextView mContent;//内容
            ImageView head_v;//加v
            View content;//包含事件的整个布局

            public MyViewHolder(View view) {
                super(view);

                image = (ImageView) view.findViewById(R.id.my_friend_list_item_image);
                user_light = (ImageView) view.findViewById(R.id.user_light);
                follow_btn = (ImageView) view.findViewById(R.id.my_friend_list_item_select);
                head_v = (ImageView) view.findViewById(R.id.superuser_head_v);
                mTitle = (TextView) view.findViewById(R.id.my_friend_list_item_title);
                mContent = (TextView) view.findViewById(R.id.my_friend_list_item_content);
                // The whole row view is kept so a tap anywhere on it opens that user's page.
                content = view;
            }
        }

        /**
         * This binds one user: the marked nickname, the fan and follow counts, the round avatar,
         * the follow icon, the badge views, and the follow toggle.
         */
        public void setData(MyViewHolder viewHolder, int position) {
            final FocusUserInfo data = mSearchUserDatas.get(position);
            String nickname = data.getNickname();
            nickname = SearchTextUtil.matcherSearchTitle(nickname, mSearchText);
            viewHolder.mTitle.setText(Html.fromHtml(nickname));
            // The counts are joined into one line, fans first and follows second.
            String content = data.getFocus_on_me_total() + "粉丝，" + data.getMy_focus_total() + "关注";
            viewHolder.mContent.setText(content);
            viewHolder.content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OtherUserCenterActivity.class);
                    intent.putExtra("id", data.getUid());
                    startActivity(intent);
                }
            });
            // getAvatar() is used without a null check, so each result must carry an avatar
            // object.
            String url = data.getAvatar().getUrl();
            // A final copy lets the anonymous Glide target reach the holder.
            final MyViewHolder holder = viewHolder;
            // The load is tied to this fragment's lifecycle;
            // the bitmap is then cropped into a circle.
            Glide.with(SearchFragment.this).
                    load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(viewHolder.image) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(holder.image.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder.image.setImageDrawable(circularBitmapDrawable);
                }
            });
            // A focus flag of "0" maps to follow_red. The toggle response below uses the same
            // mapping, so the icon always matches the last state string seen.
            boolean isFollow = "0".equals(data.getFocus_flag());
            if (isFollow) {
                viewHolder.follow_btn.setImageResource(R.drawable.follow_red);
            } else {
                viewHolder.follow_btn.setImageResource(R.drawable.follow_white);
            }
            // For a logged-in user the follow button is hidden on their own entry and shown on
            // every other.
            if (YKCurrentUserManager.getInstance().isLogin()) {
                if (YKCurrentUserManager.getInstance().getUser().getId().equals(data.getUid())) {
                    viewHolder.follow_btn.setVisibility(View.GONE);
                } else {
                    viewHolder.follow_btn.setVisibility(View.VISIBLE);
                }
            }
            // user_type is parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException while the row binds. The parsed number picks the badge and the
            // light view.
            AppUtil.getAppUtil().getV1(Integer.valueOf(data.getUser_type()), viewHolder.head_v);
            int userType = Integer.valueOf(data.getUser_type());
            AppUtil.getAppUtil().setLightView(viewHolder.user_light, userType);
            // A second final copy is used by the follow click's response listener.
            final MyViewHolder holder1 = viewHolder;

            viewHolder.follow_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A logged-out tap opens LoginActivity instead of sending the follow request.
                    if (YKCurrentUserManager.getInstance().isLogin()) {
                        HashMap<String, String> parameters = new HashMap<String, String>();
                        // The follow request sends getToken(), while the search request sends
                        // getAuth().
                        parameters.put("authtoken", YKCurrentUserManager.getInstance().getUser().getToken());

                        parameters.put("focus_uid", data.getUid());//关注的用户的UID

                        parameters.put("focus_username", data.getNickname());//关注的用户的昵称

                        // The icon after a tap comes from the server's reply string, not from the
                        // icon shown before the tap.
                        SearchUserAdapter.this.fouseUser(parameters, new ResponseListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // A reply of "0" sets follow_red and shows the follow_cancle
                                // message. Any other reply sets follow_white and shows follow_suc.
                                if ("0".equals(s)) {
                                    holder1.follow_btn.setImageResource(R.drawable.follow_red);
                                    Toast.makeText(getActivity(), getResources().getString(R.string.follow_cancle), Toast.LENGTH_SHORT).show();
                                } else {
                                    holder1.follow_btn.setImageResource(R.drawable.follow_white);
                                    Toast.makeText(getActivity(), getResources().getString(R.string.follow_suc), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // On failure nothing changes, so the icon keeps its state from before
                            // the tap.
                            @Override
                            public void onFail() {

                            }
                        });

                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }

                }
            });
        }

        /**
         * The parameter map becomes a form body and is sent through the focus call of the string
         * service.
         */
        private void fouseUser(HashMap parameters, ResponseListener responseListener) {
            RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
            // The application object is passed as the context here, whereas the search request
            // passes the activity.
            new RetroFitUtil<String>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService()
                    .focus(requestBody))
                    .request(responseListener);

        }
    }


    /**
     * 资讯
     */
    private class TopicNewAdapter extends RecyclerView.Adapter<TopicNewAdapter.MyViewHolder> {

        /**
         * Each row is inflated from search_layout_itemnew.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.search_layout_itemnew,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            setData(holder, position);
        }

        @Override
        public int getItemCount() {
            return mInformationDatas == null ? 0 : mInformationDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView sTitle, sAuto;
            private RoundImage sRoudImage;
            private LinearLayout mLayout;

            private MyViewHolder(View convertView) {
                super(convertView);
                sTitle = (TextView) convertView
                        .findViewById(R.id.search_layout_newtitle);
                sAuto = (TextView) convertView
                        .findViewById(R.id.search_layout_newauto);
                sRoudImage = (RoundImage) convertView
                        .findViewById(R.id.search_layout_newimage);
                mLayout = (LinearLayout) convertView.findViewById(R.id.search_layout);
            }
        }

        /**
         * This binds one information item: the marked title, the marked type text and the cover.
         * It also sets a click that opens the item's page.
         */
        private void setData(MyViewHolder viewHolder, int position) {
            final YKTopicData topic = mInformationDatas.get(position);
            String title = SearchTextUtil.matcherSearchTitle(topic.getmTopicTitle(), mSearchText);
            viewHolder.sTitle.setText(Html.fromHtml(title));
            // The type text goes through the same keyword marking as the title.
            String type = SearchTextUtil.matcherSearchTitle(topic.getmType(), mSearchText);
            viewHolder.sAuto.setText(Html.fromHtml(type));
            // Without a cover URL, Glide loads the default drawable into the round image.
            if (topic.getmCover() == null || TextUtils.isEmpty(topic.getmCover().getmURL())) {
                Glide.with(getActivity()).load(R.drawable.list_default_bg).into(viewHolder.sRoudImage);
            } else {
                // If the Glide call throws, the image view gets the right_nologin background
                // instead.
                try {
                    Glide.with(getActivity()).load(topic.getmCover().getmURL()).
                            into(viewHolder.sRoudImage);
                } catch (Exception e) {
                    viewHolder.sRoudImage.setBackgroundResource(R.drawable.right_nologin);
                }
            }
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click opens YKWebViewActivity with the item's URL and tracking extras of
                    // type "information" and the item ID.
                    Intent productPlandetalis = new Intent(getActivity(), YKWebViewActivity.class);
                    productPlandetalis.putExtra("productdetalis", topic.getmTopicUrl());
                    productPlandetalis.putExtra("identification", "search_result");
                    productPlandetalis.putExtra("track_type", "information");
                    productPlandetalis.putExtra("track_type_id", topic.getID());
                    startActivity(productPlandetalis);
                }
            });
        }
    }
}
