/*
 * Shows a paged list of new-product review entries in a pull-to-refresh XListView. Each row has a
 * full-width cover image, scaled by its aspect ratio, and a title, and a tap opens the entry's
 * embedded URL in a web view. On creation the list cached under NVData is shown first, then
 * initData requests page 0 with a progress dialog and replaces both the list and the cache on
 * success. Pull-to-refresh reloads page 0 without touching the cache, and load-more appends the
 * next page. mPageIndex is the next page to request and advances after every successful response,
 * empty ones included.
 */
package com.calnelor.mrskin.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alvoria.XListView;
import com.alvoria.XListViewFooter;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.adapter.lazyadapter.LazyFragmentPagerAdapter;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKWebentry;
import com.calnelor.mrskin.model.managers.YKNewProductValuatManager;
import com.calnelor.mrskin.util.ACache;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.ToastUtil;
import com.calnelor.mrskin.util.YKSharelUtil;
import com.calnelor.tracer.Tracer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewProductValuatingFragment extends Fragment implements
        View.OnClickListener, XListView.IXListViewListener, LazyFragmentPagerAdapter.Laziable {

    /**
     * ACache key under which the first page from initData is stored and read back in onCreateView.
     */
    public final static String NVData = "NewProductValuatingFragment";


    private ArrayList<YKWebentry> webentry;
    //缓存
    private ACache mCache;
    /**
     * Screen width in pixels, used as the width of every row image and as the base of its scaled
     * height.
     */
    private int screenWidth;
    //返回按钮
    private LinearLayout mBack;
    //下拉刷新
    private XListView mListView;
    /**
     * Page number the next request will send, reset to 0 by initData and onRefresh.
     */
    private int mPageIndex;
    /**
     * The adapter's only data source. It is null until the cache or the first response fills it,
     * and the adapter treats null as zero rows.
     */
    private ArrayList<YKWebentry> mYkWebentry;
    private CustomButterfly mCustomButterfly = null;
    //XList自带的尾部
    private XListViewFooter mListViewFooter;
    //错误页面
    private RelativeLayout mErrorRelativeLayout;
    /**
     * One raw map reused for every trace call and cleared before each one.
     */
    private HashMap tracermap = new HashMap();
    private Tracer tracer;

    private MyAdapter myAdapter;

    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCache = ACache.get(MrSkinApplication.getApplication());
        //加载布局
        View view = inflater.inflate(R.layout.product_new_valuating, null);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的宽度
        screenWidth = wm.getDefaultDisplay().getWidth();
        mContext = getContext();
        tracer = new Tracer(mContext);
        //初始化控件
        init(view);
        // Cached entries are copied into a new list, so the clear and addAll in onRefresh change
        // that list and not the object returned by the cache.
        webentry = (ArrayList<YKWebentry>) mCache.getAsObject(NVData);
        if (webentry!=null) {
            mYkWebentry = new ArrayList<>();
            mYkWebentry.addAll(webentry);
            // Shows cached rows before the network answers; with no cache, mYkWebentry stays null
            // and the list is empty.
            myAdapter.notifyDataSetChanged();
        }
        //请求数据
        initData();

        return view;
    }

    private void init(View rootView) {
        //XListView
        mListView = (XListView) rootView.findViewById(R.id.new_product_listview);
        //可以下拉刷新
        mListView.setPullRefreshEnable(true);
        //可以上拉加载更多
        mListView.setPullLoadEnable(true);
        //底部尾部
        mListViewFooter = new XListViewFooter(mContext);
        // Only when Build.MODEL is "MX5", a scroll-state change with the last row visible sets the
        // footer to state 1 and starts load-more by hand.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (Build.MODEL != null) {
                    if (Build.MODEL.equals("MX5")) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            mListViewFooter.setState(1);
                            mListView.startLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //返回键
        mBack = (LinearLayout) rootView.findViewById(R.id.newproduct_back_layout);
        mBack.setOnClickListener(this);
        //设置Adapter
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
        //刷新
        mListView.setXListViewListener(this);
        //网络错误页面
        mErrorRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.newproductErrorLayout);
        mErrorRelativeLayout.setOnClickListener(this);
    }

    private void initData() {

        try {
            // If the progress dialog throws while showing, the field is set to null and the
            // callback passes null to dismissDialogSafe.
            mCustomButterfly = CustomButterfly.show(mContext);
        } catch (Exception e) {
            mCustomButterfly = null;
        }
        //刷新的页面
        mPageIndex = 0;
        // Hides the error page before each attempt; tapping that page calls initData again.
        mErrorRelativeLayout.setVisibility(View.GONE);

        String page = String.valueOf(mPageIndex);
        // Requests 10 entries per page; page is "0" here.
        YKNewProductValuatManager.getInstance().requestNewProductValuat(page, 10, new YKNewProductValuatManager.Callback() {
            @Override
            public void callback(ArrayList<YKWebentry> webentry, YKResult result) {
                AppUtil.dismissDialogSafe(mCustomButterfly);
                // On success the response list replaces mYkWebentry and is cached. On failure the
                // error page appears only when no rows are shown, and the toast text depends on
                // whether a network is available.
                if (result.isSucceeded()) {
                    mCache.put(NVData, webentry);
                    mYkWebentry = webentry;
                    myAdapter.notifyDataSetChanged();
                    // After a successful page 0 the index is 1, so the next load-more asks for
                    // "1".
                    mPageIndex++;
                } else {
                    if (mYkWebentry == null || mYkWebentry.size() == 0) {
                        mErrorRelativeLayout.setVisibility(View.VISIBLE);
                    }
                    if (AppUtil.isNetworkAvailable(mContext)) {
                        ToastUtil.showTextToast(mContext, mContext.getString(R.string.intent_error));
                    } else {
                        ToastUtil.showTextToast(mContext, mContext.getString(R.string.intent_no));
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newproduct_back_layout:
                getActivity().finish();
                break;
            case R.id.newproductErrorLayout:
                initData();
                break;
        }
    }

    /**
     * 埋点
     */
    private void initTracer(int t_cp) {
        // cp is 2 when a row is bound in getView and 1 when a row is tapped, and the id is the
        // same for both.
        tracermap.clear();
        tracermap.put("id", "3000801");
        tracermap.put("cp", t_cp + "");
        tracer.trace("", tracermap);
    }

    /*
     *下拉刷新
     */
    @Override
    public void onRefresh() {
        //刷新的页面
        mPageIndex = 0;
        // Unlike initData, this shows no dialog and writes no cache. Both header and footer
        // animations are stopped whatever the result.
        YKNewProductValuatManager.getInstance().requestNewProductValuat("" + mPageIndex, 10, new YKNewProductValuatManager.Callback() {
            @Override
            public void callback(ArrayList<YKWebentry> webentry, YKResult result) {

                mListView.stopLoadMore();
                mListView.stopRefresh();

                if (result.isSucceeded()) {
                    // An empty page shows a toast and leaves the current rows as they are. A
                    // non-empty page replaces the rows in place with clear and addAll.
                    if (webentry.size() == 0) {
                        Toast.makeText(mContext, mContext.getString(R.string.task_no_task), Toast.LENGTH_LONG).show();
                    } else {
                        if (mYkWebentry == null) {
                            mYkWebentry = new ArrayList<>();
                        }
                        mYkWebentry.clear();
                        mYkWebentry.addAll(webentry);
                        myAdapter.notifyDataSetChanged();
                    }
                    // Runs even for an empty page. On failure the index stays at 0.
                    mPageIndex++;
                }

            }
        });
    }

    @Override
    public void onLoadMore() {
        // Sends the current index; after pages 0 and 1 have loaded it sends "2". A failure leaves
        // the index unchanged, so the next load-more asks for the same page again.
        String loadMoreINdex = String.valueOf(mPageIndex);
        YKNewProductValuatManager.getInstance().requestNewProductValuat(loadMoreINdex, 10, new YKNewProductValuatManager.Callback() {
            @Override
            public void callback(ArrayList<YKWebentry> webentry, YKResult result) {

                mListView.stopLoadMore();

                if (result.isSucceeded()) {
                    if (webentry.size() == 0) {
                        Toast.makeText(mContext, mContext.getString(R.string.task_no_task), Toast.LENGTH_LONG).show();
                    } else {
                        if (mYkWebentry == null) {
                            mYkWebentry = new ArrayList<>();
                        }
                        // New entries are appended with no check for duplicates.
                        mYkWebentry.addAll(webentry);
                        myAdapter.notifyDataSetChanged();
                    }
                    mPageIndex++;
                }

            }
        });
    }

    //自定义ViewHolder
    private class ViewHolder {
        private TextView sTitle;
        private ImageView sBigImage;
    }


    //Adapter
    private class MyAdapter extends BaseAdapter {
        /**
         * A single holder reference shared across getView calls, valid only during the current
         * call.
         */
        private ViewHolder viewHolder = null;

        @Override
        public int getCount() {
            return mYkWebentry == null ? 0 : mYkWebentry.size();
        }

        @Override
        public Object getItem(int position) {
            return mYkWebentry == null ? null : mYkWebentry.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //数据集合
            final YKWebentry webentry = mYkWebentry.get(position);
            if (convertView == null) {
                //加载新品评测内容的布局
                convertView = LayoutInflater.from(mContext).inflate(R.layout.product_new_valuating_item, null);

                viewHolder = new ViewHolder();
                viewHolder.sTitle = (TextView) convertView.findViewById(R.id.product_new_title);
                viewHolder.sBigImage = (ImageView) convertView.findViewById(R.id.product_new_image);
                FontFaceUtil.get(getActivity()).setFontFace(viewHolder.sTitle);
                // The holder is stored under the key R.id.new_product_listview, and the recycled
                // branch reads it back with the same key.
                convertView.setTag(R.id.new_product_listview, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.new_product_listview);
            }

            /**
             * 图片
             */
            int imageWidth = webentry.getmCover().getMwidth();
            int imageHeight = webentry.getmCover().getMheight();
            // If either dimension is 0, it falls back to 640x320, which also keeps the division
            // below off zero. For example, with a 1080-pixel screen, a 750x500 cover gets
            // 1080*500/750 = 720 pixels of height, and the fallback gives 540.
            if (!(imageWidth == 0 || imageHeight == 0)) {

            } else {
                imageWidth = 640; //默认值
                imageHeight = 320; //默认值
            }
            int tmpHeight = screenWidth * imageHeight / imageWidth;
            LinearLayout.LayoutParams
                    layoutParams = new LinearLayout.LayoutParams(screenWidth, tmpHeight);

            viewHolder.sBigImage.setLayoutParams(layoutParams);

            //下载
            Glide.with(mContext).load(webentry.getmCover().getmURL()).into(viewHolder.sBigImage);
            //标题
            viewHolder.sTitle.setText(webentry.getmTitle());
            //埋点
            initTracer(2);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Intent is started only when a network is available and
                    // tryToGetWebPagemUrl returns non-null for the entry's URL. The web view gets
                    // that URL's "url" query parameter, not the URL itself. The tap is traced
                    // whenever a network is available, even if nothing opens.
                    if (AppUtil.isNetworkAvailable(MrSkinApplication.getApplication())) {
                        String APPhost = null;
                        if (webentry.getmUrl() != null) {
                            APPhost = YKSharelUtil.tryToGetWebPagemUrl(mContext, webentry.getmUrl());
                        }
                        Intent shareTop = new Intent(mContext, YKWebViewActivity.class);

                        if (AppUtil.isNetworkAvailable(mContext)) {
                            //只有能解析出网页地址时才打开
                            if (APPhost != null) {
                                String url = webentry.getmUrl();
                                shareTop.putExtra("url", Uri.parse(url).getQueryParameter("url"));
                                shareTop.putExtra("title", webentry.getmTitle());
                                shareTop.putExtra("track_type", "home_topic_topic");
                                mContext.startActivity(shareTop);
                            }
                        }
                        //埋点
                        initTracer(1);
                    } else {
                        // Shown only when no network is available at tap time.
                        ToastUtil.showTextToast(mContext, getResources().getString(R.string.intent_no));
                    }
                }
            });
            return convertView;
        }
    }

}
