/*
 * Lists products, one page at a time, for a brand, product and catalog given in the launching
 * Intent, under a title taken from the same Intent. Pull-to-refresh resets the page counter and
 * replaces the list, load more appends the next page, and both first check the network; offline
 * they only stop the spinner or footer and show a toast. getData posts the request, and its
 * callback updates the shared mProducts list and mPage counter that the inner adapter reads.
 * Tapping a row opens a web page taken from the product's description link.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.torvitor.IRecyclerView;
import com.torvitor.OnLoadMoreListener;
import com.torvitor.OnRefreshListener;
import com.torvitor.footer.LoadMoreFooterView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.data.CosmeticInfo;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class CosmeticActivity extends com.calnelor.mrskin.activity.base.BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private Context mContext;
    /**
     * Zero-based page to request next; reset by onRefresh and advanced only after a non-null
     * response.
     */
    private int mPage = 0;
    private String catelogId;
    private LoadMoreFooterView loadMoreFooterView;
    private CosmeticAdapter mAdapter;
    /**
     * Shared with the adapter, which reads this field at bind time, so replacing the list on
     * refresh is seen after the next notify.
     */
    private List<CosmeticInfo> mProducts = new ArrayList<>();
    private IRecyclerView iRecyclerView;
    private TextView mTitle;
    private LinearLayout noDataLayout;
    private String title;
    private String brandId;
    private String productId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cosmetic);
        intview();
    }

    private void intview() {
        mContext = this;
        Intent intent=getIntent();
        title = intent.getStringExtra("title");
        brandId = intent.getStringExtra("brandId");
        productId = intent.getStringExtra("productId");
        catelogId = intent.getStringExtra("catelogId");
        iRecyclerView = (IRecyclerView) findViewById(R.id.activity_authority_rv);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        iRecyclerView.setLayoutManager(linearLayoutManager);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        // Starts in the refreshing state; getData is called only from onRefresh and onLoadMore.
        iRecyclerView.setRefreshing(true);
        mAdapter = new CosmeticAdapter();
        iRecyclerView.setIAdapter(mAdapter);
        findViewById(R.id.settingadvice_back_layout).setOnClickListener(this);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(title);
        FontFaceUtil.get(mContext).setFontFace(mTitle);
    }

    /**
     * Sends page_index from mPage along with the brand, product and catalog ids as a request body.
     * On success the spinner and footer are cleared, and a non-null list either replaces the data
     * (isRefresh) or is appended, then mPage advances. The empty view follows the resulting size,
     * so a null response on an empty screen still shows it. On failure only the spinner and footer
     * are reset and the page stays the same, so the next call asks for that page again.
     */
    public void getData(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("page_index", "" + mPage);
        map.put("brand_id", brandId);
        map.put("id", productId);
        map.put("catalog_id", catelogId);
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        RetroFitUtil<List<CosmeticInfo>> request = new RetroFitUtil<List<CosmeticInfo>>(mContext, RetroFactory.getIstance().getStringService().getMoreCosmetic(requestBody));
        request.request(new ResponseListener<List<CosmeticInfo>>() {
            @Override
            public void onSuccess(List<CosmeticInfo> infos) {
                iRecyclerView.setRefreshing(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                if (infos != null) {
                    if (isRefresh) {
                        // Clears the old list before switching the field to the new one.
                        mProducts.clear();
                        mProducts = infos;
                    } else {
                        mProducts.addAll(infos);
                    }
                    mPage++;
                    mAdapter.notifyDataSetChanged();
                }
                if (mProducts.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail() {
                iRecyclerView.setRefreshing(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        });
    }

    private class CosmeticAdapter extends RecyclerView.Adapter<CosmeticAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_layout_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            setData(holder, position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 items when the list is null.
            return mProducts == null ? 0 : mProducts.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView sBigImage;
            private TextView sTitle, sPrice, sRating, sMl, sNoLayout;
            private RatingBar sRatBar;
            private LinearLayout sLayout;

            private MyViewHolder(View convertView) {
                super(convertView);
                sTitle = (TextView) convertView.findViewById(R.id.search_layout_title);
                sPrice = (TextView) convertView.findViewById(R.id.search_layout_price);
                sMl = (TextView) convertView.findViewById(R.id.search_layout_ml);
                sRatBar = (RatingBar) convertView.findViewById(R.id.search_layout_bar);
                sRating = (TextView) convertView.findViewById(R.id.search_layout_rating);
                sNoLayout = (TextView) convertView.findViewById(R.id.search_no_layout);
                sBigImage = (ImageView) convertView.findViewById(R.id.search_layout_image);
                sLayout = (LinearLayout) convertView.findViewById(R.id.search_have_layout);

            }


        }

        /**
         * Fills one row; title, price and size are each written only when their data is present.
         */
        private void setData(MyViewHolder viewHolder, int position) {
            final CosmeticInfo pro = mProducts.get(position);
            if (pro != null) {
                if (!TextUtils.isEmpty(pro.getTitle())) {
                    viewHolder.sTitle.setText(pro.getTitle());
                }
                viewHolder.sRating.setText(pro.getRating() + "");
                if (pro.getSpecification() != null) {
                    // A zero price shows the mybag_price string instead of a number.
                    if (pro.getSpecification().getPrice() != 0) {
                        float price = pro.getSpecification().getPrice();
                        // The pattern "0" rounds away the decimals, e.g. 129.6 becomes "￥130".
                        DecimalFormat decimalFormat = new DecimalFormat("0");
                        String newPric = decimalFormat.format(price);
                        viewHolder.sPrice.setText("￥" + newPric);
                    } else {
                        viewHolder.sPrice.setText(getString(R.string.mybag_price));
                    }

                }
                if (pro.getSpecification() != null && !TextUtils.isEmpty(pro.getSpecification().getTitle())) {
                    // Size is shown after a slash, e.g. a specification title of 50ml shows as
                    // "/50ml".
                    viewHolder.sMl.setText("/" + pro.getSpecification().getTitle());
                }
                // A missing cover makes getCover().getUrl() throw, and the catch then shows the
                // default background instead.
                try {
                    Glide.with(mContext).load(pro.getCover().getUrl()).into(viewHolder.sBigImage);
                } catch (Exception e) {
                    viewHolder.sBigImage.setBackgroundResource(R.drawable.list_default_bg);
                }
            }
            // Rating is a string, parsed to a float for the bar; the text view above shows it as
            // given.
            if (pro.getRating() != null) {
                float rating = Float.parseFloat(pro.getRating());
                viewHolder.sRatBar.setRating(rating);
            }
            viewHolder.sLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newRead = new Intent(mContext, YKWebViewActivity.class);
                    // The web page address is the url query parameter of the description link,
                    // passed on under productdetalis.
                    String newreadUrl = Uri.parse(pro.getDescription_url()).getQueryParameter("url");
                    newRead.putExtra("productdetalis", newreadUrl);
                    startActivity(newRead);
                }
            });
        }
    }

    /**
     * Hides the footer, then with network resets to page 0 and reloads. Offline it stops the
     * spinner through post, so the change runs on the view's queue after this callback, and shows
     * a toast.
     */
    @Override
    public void onRefresh() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            mPage = 0;
            getData(true);
        } else {
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(false);
                }
            });
            ToastUtil.showTextToast(mContext, getResources().getString(R.string.intent_no));
        }
    }

    /**
     * Runs only when the footer allows it; the page is not reset, so getData(false) asks for mPage
     * and appends. Offline, the footer is set to LOADING and then hidden through post, with a
     * toast.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreFooterView.canLoadMore()) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                getData(false);
            } else {
                iRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                });
                ToastUtil.showTextToast(mContext, getResources().getString(R.string.intent_no));
            }
        }
    }

    /**
     * Only the back layout is registered with this listener; tapping it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingadvice_back_layout:
                finish();
                break;
        }
    }
}
