/*
 * Shows shipment details for the trial application whose id arrives under the intent extra
 * APPLY_ID. A header with the product image, title, carrier name and tracking number is inflated
 * and added above the list, and the tracking entries go through TryEmsAdapter. Loads go through
 * onRefresh, which checks the network and calls initEMSData. initEMSData needs a logged-in user
 * and opens LoginActivity otherwise. On success, updateUI fills the header and emsInfoList is
 * replaced with the shipment entries.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.torvitor.IRecyclerView;
import com.torvitor.OnRefreshListener;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.TryEmsAdapter;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.model.data.EmsInfo;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 *    物流详情
 */


public class TryEMSActivity extends com.calnelor.mrskin.activity.base.BaseActivity implements OnRefreshListener{

    @BindView(R.id.ems_recyclerview)
    IRecyclerView mRecyclerView;

    private Context mContext;
    ImageView productImg;
    TextView productTitle;
    TextView emsName;
    TextView emsOrder;
    private TryEmsAdapter emsAdapter;
    /**
     * Intent extra key. If the extra is missing, applyId is null, and the string concatenation in
     * initEMSData sends the text "null" as the id.
     */
    public static final String APPLY_ID = "apply_id";
    private String applyId;
    /**
     * Reused between loads; it is cleared on each successful response before being refilled.
     */
    List<EmsInfo.ShipmentInfoBean.DataBean> emsInfoList= new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ems_layout);
        mContext = TryEMSActivity.this;
        ButterKnife.bind(this);

        applyId = getIntent().getStringExtra(APPLY_ID);

        initView();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnRefreshListener(this);

        // Inflated with no parent, and the four header fields are looked up inside it rather than
        // in the activity layout, so they are valid only after initView.
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_ems_header_layout,null);
        productImg = headerView.findViewById(R.id.product_img);
        productTitle = headerView.findViewById(R.id.product_title);
        emsName = headerView.findViewById(R.id.ems_name);
        emsOrder = headerView.findViewById(R.id.ems_order);
        mRecyclerView.addHeaderView(headerView);

        emsAdapter = new TryEmsAdapter(mContext);
        mRecyclerView.setIAdapter(emsAdapter);

        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(true);
            }
        });
    }

    private void updateUI(EmsInfo emsInfo){
        // The image is loaded through Glide only when running on the main thread; otherwise the
        // image is skipped while the texts are still set.
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(emsInfo.getImg().getUrl())
                    .into(productImg);
        }
        productTitle.setText(emsInfo.getName());
        // An empty or null carrier name gives empty text; otherwise a label is shown with the
        // value wrapped in a black font tag. For example, "abc" becomes "物流公司名称: abc" with "abc"
        // in #000000.
        emsName.setText(TextUtils.isEmpty(emsInfo.getShipment_name()) ? "" :
                Html.fromHtml("物流公司名称: <font color='#000000'>" + emsInfo.getShipment_name() + "</font>"));

        emsOrder.setText(TextUtils.isEmpty(emsInfo.getShipment_number()) ? "" :
                Html.fromHtml("物流单号: <font color='#000000'>" + emsInfo.getShipment_number() + "</font>"));
    }

    @Override
    public void onRefresh() {
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                }
            });
            ToastUtil.showTextToast(mContext, getString(R.string.intent_no));
        }else {
            initEMSData();
        }
    }

    private void initEMSData(){
        // When no user is logged in, the spinner stops and the login screen opens; nothing here
        // retries the load afterwards.
        if (!YKCurrentUserManager.getInstance().isLogin()) {
            mRecyclerView.setRefreshing(false);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else{
            String authtoken = YKCurrentUserManager.getInstance().getUser().getAuth();

            Map<String, String> map = new HashMap<>();
            map.put("id", "" + applyId);
            map.put("authtoken", authtoken);

            RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
            RetroFitUtil<EmsInfo> retroFitUtil = new RetroFitUtil<>(mContext, RetroFactory.getIstance().getStringService().getEmsInfo(requestBody));
            retroFitUtil.request(new ResponseListener<EmsInfo>() {
                @Override
                public void onSuccess(EmsInfo emsInfo) {
                    mRecyclerView.setRefreshing(false);
                    updateUI(emsInfo);
                    // Clearing first makes each load replace the entries. When getShipment_info is
                    // null, the list stays empty and the adapter receives no rows.
                    emsInfoList.clear();

                    if (emsInfo.getShipment_info() != null){
                        emsInfoList.addAll(emsInfo.getShipment_info().getData());
                    }

                    emsAdapter.refresh(emsInfoList);
                }

                @Override
                public void onFail() {
                // On failure only the spinner stops, and the header and the list keep whatever
                // they showed before.
                mRecyclerView.setRefreshing(false);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bound to common_back by ButterKnife.bind in onCreate.
     */
    @OnClick(R.id.common_back)
    public void onViewClicked() {
        finish();
    }
}
