package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.model.data.FindGoods;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.tracer.Tracer;

import java.util.HashMap;
import java.util.List;

public class FindGoodAdapter extends RecyclerView.Adapter<FindGoodAdapter.FindGoodHolder> {
    private Context mContext;
    private List<FindGoods> goodsList;
    /**
     * Read once in the constructor from the default display and used as the cover's target width.
     */
    private int windowWidth;
    private Tracer tracer;
    /**
     * Shared by both tracing methods and cleared at the start of each, so one event's keys never
     * leak into the next.
     */
    private HashMap tracermap = new HashMap();

    public static final int TYPE_FIND_GOOD = 1;
    public static final int TYPE_RANK_LIST = 2;

    /**
     * Defaults to TYPE_FIND_GOOD until setType is called. Change it before binding so the
     * bind-time tracing matches.
     */
    private int type = TYPE_FIND_GOOD;

    public FindGoodAdapter(Context context, List<FindGoods> list) {
        this.mContext = context;
        goodsList = list;
        tracer = new Tracer(mContext);
        WindowManager wm = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();

    }

    /**
     * 设置类型，决定点击时的埋点方式
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }


    @Override
    public FindGoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.find_goods_item, null);

        return new FindGoodHolder(view);
    }

    @Override
    public void onBindViewHolder(FindGoodHolder holder, int position) {
        holder.setData(goodsList.get(position), position);
    }


    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * 埋点方法
     *
     * @param t_cp
     */
    private void initTracer(final int t_cp) {
        tracermap.clear();
        tracermap.put("id", "3000701");
        tracermap.put("cp", t_cp + "");
        // Sends id 3000701 with cp set to the given value: 2 when a card is bound, 1 when it is
        // tapped.
        tracer.trace("", tracermap);

    }

    private void initRankTracer() {
        tracermap.clear();
        tracermap.put("id", "3300004");
        tracer.trace("", tracermap);
    }

    class FindGoodHolder extends RecyclerView.ViewHolder {

        View contentView;
        ImageView findGoodPic;
        TextView findGoodTitle;
        TextView findGoodSubTitle;
        RecyclerView productRecyclerView;

        public FindGoodHolder(View topicLayout) {
            super(topicLayout);
            contentView = topicLayout;
            findGoodPic = (ImageView) topicLayout.findViewById(R.id.item_findgood_pic);
            findGoodTitle = (TextView) topicLayout.findViewById(R.id.item_findgood_title);
            findGoodSubTitle = (TextView) topicLayout.findViewById(R.id.item_findgood_subTitle);
            productRecyclerView = (RecyclerView) topicLayout.findViewById(R.id.home_findgood_product_rv);
            // The horizontal layout manager is set once per holder, and each bind only swaps in a
            // new adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            productRecyclerView.setLayoutManager(linearLayoutManager);

            FontFaceUtil.get(mContext).setFontFace(findGoodTitle);
            FontFaceUtil.get(mContext).setFontFace(findGoodSubTitle);
        }


        public void setData(final FindGoods data, final int position) {

            // Loads the cover at screen width with a height that keeps its ratio. For example,
            // with windowWidth 1080 and a 750x400 cover, the height is 1080 * 400 / 750 = 576.
            Glide.with(mContext)
                    .load(data.cover.url)
                    .override(windowWidth, windowWidth * data.cover.height / data.cover.width)
                    .error(R.drawable.list_default_bg) //加载失败时的图片
                    .into(findGoodPic);

            findGoodTitle.setText(data.title);

            // The default subtitle is shown when there are no products, and is replaced with the
            // product count otherwise.
            findGoodSubTitle.setText("发现");
            if (data.product.size() > 0) {
                findGoodSubTitle.setText(data.product.size() + "款产品");
                productRecyclerView.setVisibility(View.VISIBLE);
                // A new product adapter is built on each bind, from this item's products and its
                // bottom URL.
                FindProductAdapter adapter = new FindProductAdapter(data.product, mContext);

                String url_bottom = data.bottom_url.contains("http://") ? data.bottom_url : "http://" + data.bottom_url;
                adapter.setURL(url_bottom);
                productRecyclerView.setAdapter(adapter);
            } else {
                productRecyclerView.setVisibility(View.GONE);
            }
            if (type == TYPE_FIND_GOOD) {
                // Runs on every bind, so a card scrolled back into view is traced again.
                initTracer(2);
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == TYPE_FIND_GOOD) {
                        initTracer(1);
                    } else if (type == TYPE_RANK_LIST) {
                        // Rank-list taps log the bottom URL with id 3300004 instead of using the
                        // Tracer.
                        AddUpUtil.getaddUpUtil().addUpData("3300004", data.bottom_url);
                    }

                    String url = data.bottom_url.contains("http://") ? data.bottom_url : "http://" + data.bottom_url;
                    Intent intent;
                    intent = new Intent(mContext, YKWebViewActivity.class);
                    intent.putExtra("url", url);
                    // The web view is tagged with "index" as its identification.
                    intent.putExtra("identification", "index");
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
