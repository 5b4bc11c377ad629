/*
 * Backs a RecyclerView of the user's discount trials, where each row shows product, prices,
 * deposit and a status label and reveals the logistics, report, report-fix and progress sections
 * that match the status code. Rows open other screens through the owning fragment with
 * startActivityForResult and REQUEST_CODE, and each such launch first records the trial's id in
 * trialProductId. getTrialData posts that id to the server and caches the reply in
 * discountTryFromId, then rebinds every row so the row with that id copies the fresh values into
 * its MyDiscountTry. refresh swaps in a new list and drops the cached reply.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.CommitReportActivity;
import com.calnelor.mrskin.activity.TryEMSActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.fragment.MyDiscountTryListFragment;
import com.calnelor.mrskin.model.data.DiscountTryFromId;
import com.calnelor.mrskin.model.data.MyDiscountTry;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.DateUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class MyDiscountTryListAdapter extends RecyclerView.Adapter<MyDiscountTryListAdapter.DiscountTryHolder> {

    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before the first refresh; refresh stores the caller's
     * list reference, it does not copy it.
     */
    private List<MyDiscountTry> mProducts = new ArrayList<>();
    private MyDiscountTryListFragment mFragment;
    /**
     * Id of the trial whose screen was last opened from a row; getTrialData sends it as try_id,
     * and it stays null until a row launches something.
     */
    private String trialProductId;
    /**
     * Latest server data for trialProductId; bindData copies it into the row whose try id matches,
     * and refresh clears it so it is not applied to a new list.
     */
    private DiscountTryFromId discountTryFromId;
    /**
     * Request code passed with every startActivityForResult made from the rows.
     */
    public static int REQUEST_CODE = 21;
    public static int RESULT_CODE = 22;

    public MyDiscountTryListAdapter(MyDiscountTryListFragment fragment) {
        mContext = fragment.getContext();
        mFragment = fragment;
    }

    public void refresh(List<MyDiscountTry> products) {
        mProducts = products;
        discountTryFromId = null;
        notifyDataSetChanged();
    }

    @Override
    public DiscountTryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout params resolve.
        return new DiscountTryHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_discounttry_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(DiscountTryHolder holder, int position) {
        holder.bindData(mProducts.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    /**
     * Maps a trial status code to its display label; every code from -2 to 7 has one, and any
     * other value, such as the -3 bindData uses for a missing status, yields an empty string.
     */
    private String getState(int status){
        String state = "";
        switch (status) {
            case 0:
                state = "待审核";
                break;
            case 1:
                state = "审核通过";
                break;
            case -1:
                state = "审核未通过";
                break;
            case -2:
                state = "已取消";
                break;
            case 2:
                state = "待付款";
                break;
            case 3:
                state = "未发货";
                break;
            case 4:
                state = "已发货";
                break;
            case 5:
                state = "试用中";
                break;
            case 6:
                state = "退款中";
                break;
            case 7:
                state = "已完成";
                break;
        }
        return state;
    }

    /**
     * Inner, not static, so it can read mContext and mFragment and write trialProductId and
     * discountTryFromId's consumers through the adapter.
     */
    class DiscountTryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.discounttry_img)
        ImageView discounttryImg;
        @BindView(R.id.discounttry_title)
        TextView discounttryTitle;
        @BindView(R.id.discounttry_type)
        TextView discounttryType;
        @BindView(R.id.discounttry_old_price)
        TextView discounttryOldPrice;
        @BindView(R.id.discounttry_price)
        TextView discounttryPrice;
        @BindView(R.id.pay_money)
        TextView payMoney;
        @BindView(R.id.to_ems)
        TextView toEms;
        @BindView(R.id.ems_layout)
        RelativeLayout emsLayout;
        @BindView(R.id.to_report)
        TextView toReport;
        @BindView(R.id.report_num)
        TextView reportNum;
        @BindView(R.id.report_faild_num)
        TextView reportFaildNum;
        @BindView(R.id.try_report_layout)
        RelativeLayout tryReportLayout;
        @BindView(R.id.to_motify)
        TextView toMotify;
        @BindView(R.id.try_modify_layout)
        RelativeLayout tryModifyLayout;
        @BindView(R.id.to_progress)
        TextView toProgress;
        @BindView(R.id.try_progress_layout)
        RelativeLayout tryProgressLayout;
        /**
         * Item bound most recently; the click handlers read it at tap time, so after recycling
         * they act on the row's current item.
         */
        MyDiscountTry discountTry;

        public DiscountTryHolder(View itemView) {
            super(itemView);
            // Must run before the font calls, which use the fields it fills.
            ButterKnife.bind(this, itemView);
            FontFaceUtil.get(mContext).setFontFace(discounttryTitle);
            FontFaceUtil.get(mContext).setFontFace(discounttryType);
            FontFaceUtil.get(mContext).setFontFace(discounttryOldPrice);
            FontFaceUtil.get(mContext).setFontFace(discounttryPrice);
            FontFaceUtil.get(mContext).setFontFace(payMoney);
            FontFaceUtil.get(mContext).setFontFace(toEms);
            FontFaceUtil.get(mContext).setFontFace(toReport);
            FontFaceUtil.get(mContext).setFontFace(reportNum);
            FontFaceUtil.get(mContext).setFontFace(reportFaildNum);
            FontFaceUtil.get(mContext).setFontFace(toMotify);
            FontFaceUtil.get(mContext).setFontFace(toProgress);
        }

        public void bindData(MyDiscountTry product,int position) {
            // Apply the freshly loaded data for the trial that was last opened
            if (!(discountTryFromId == null)) {
                // Matching is by id, so only the reopened trial's row takes the fresh values; they
                // are written into the list item itself and so persist on later binds.
                if (discountTryFromId.getId().equals(product.getTry_id())) {
                    product.setTry_status(discountTryFromId.getTry_status());
                    product.setReport_num(discountTryFromId.getTry_report_num());
                    product.setReport_submit_num(discountTryFromId.getReport_submit_num());
                    product.setReport_nook_num(discountTryFromId.getReport_nook_num());
                    product.setReport_id(discountTryFromId.getReport_id());
                    product.setNext_report_remaining_time(discountTryFromId.getNext_report_remaining_time());
                }
            }
            discountTry = product;
            Glide.with(mContext).load(product.getTry_pic().getUrl()).into(discounttryImg);
            discounttryTitle.setText(product.getTry_name());
            // -3 marks an absent status, given for null or the literal text "null"; it matches no
            // getState case and none of the checks below, so every status-driven section is
            // hidden.
            int status = -3;
            if (product.getTry_status() == null || "null".equals(product.getTry_status())) {
                status = -3;
            } else {
                status = Integer.parseInt(product.getTry_status());
            }
            discounttryType.setText(getState(status));
            discounttryPrice.setText("试用价：¥" + product.getDiscount_price());
            discounttryOldPrice.setText("原价：¥" + product.getOriginal_cost());
            // Deposit is original cost minus discount price, e.g. "199.00" and "99.00" give 100.0,
            // formatted with at least one integer digit and two decimals as "100.00"; the row then
            // shows the full original cost as the amount paid.
            double sub = (Double.parseDouble(product.getOriginal_cost()))
                    - (Double.parseDouble(product.getDiscount_price()));
            DecimalFormat df = new DecimalFormat("######0.00");
            payMoney.setText("本次支付：" + product.getOriginal_cost() + " (含押金: " + df.format(sub) + " )");
            // Shows reports submitted out of reports required, e.g. 1/3.
            reportNum.setText("试用报告完成篇数（" + product.getReport_submit_num() + "/"
                    + product.getReport_num() + "）");
            if (status == 5) {
                tryReportLayout.setVisibility(View.VISIBLE);
                // Only while trialling does the report section show; its button hides once the
                // submitted count equals the required count, e.g. 3 of 3.
                if (product.getReport_submit_num().equals(product.getReport_num())) {
                    toReport.setVisibility(View.GONE);
                } else {
                    toReport.setVisibility(View.VISIBLE);
                }
            } else {
                tryReportLayout.setVisibility(View.GONE);
            }

            if (status == 4) {
                emsLayout.setVisibility(View.VISIBLE);
            } else {
                emsLayout.setVisibility(View.GONE);
            }

            // Progress is shown for trialling, refunding and finished trials, codes 5, 6 and 7.
            if (status == 5 || status == 6 || status == 7) {
                tryProgressLayout.setVisibility(View.VISIBLE);
            } else {
                tryProgressLayout.setVisibility(View.GONE);
            }

            // The fix section appears only when the rejected-report count is non-empty and parses
            // above zero, e.g. "2" shows it with that count; null, empty or "0" hide it.
            if (!(TextUtils.isEmpty(product.getReport_nook_num()) || (Integer.parseInt(product.getReport_nook_num()) <= 0))) {
                tryModifyLayout.setVisibility(View.VISIBLE);
                reportFaildNum.setText("有" + product.getReport_nook_num() + "篇试用报告未过审");
            } else {
                tryModifyLayout.setVisibility(View.GONE);
            }

            // Re-set on each bind; it reads discountTry when tapped, not the product captured
            // here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startProductDetailActivity(discountTry.getOrder_form_url(), discountTry.getTry_id());
                }
            });

        }

        @OnClick({R.id.to_ems, R.id.to_report, R.id.to_motify, R.id.to_progress})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.to_ems:
                    Intent intent = new Intent(mContext, TryEMSActivity.class);
                    // The logistics URL is passed under the key apply_id.
                    intent.putExtra("apply_id", discountTry.getLogistics_url());
                    mContext.startActivity(intent);
                    break;
                case R.id.to_report:
                    if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Recorded before the wait check, so getTrialData targets this trial even when
                    // the tap is refused below.
                    trialProductId = discountTry.getTry_id();
                    // The stored value is treated as a Unix time in seconds: if it is 600 seconds
                    // past now, differTime is 600 and the tap only shows the remaining wait.
                    long differTime = (Integer.parseInt(discountTry.getNext_report_remaining_time()))
                            - (System.currentTimeMillis() / 1000);
                    if (differTime > 0) {
                        Toast.makeText(mContext, "距离可提交时间还有:" + DateUtil.startNext(differTime), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intentToReport = new Intent(mContext, CommitReportActivity.class);
                    intentToReport.putExtra("trial_probation_id", discountTry.getApply_id());
                    intentToReport.putExtra("trial_probation_image_url", discountTry.getTry_pic().getUrl());
                    intentToReport.putExtra("trial_probation_name", discountTry.getTry_name());
                    intentToReport.putExtra("is_trial_product", true);
                    intentToReport.putExtra("discount_try", true);
                    intentToReport.putExtra("min_word",discountTry.getReport_min_words());
                    // Launched through the fragment so the result is delivered to the fragment
                    // rather than to the activity.
                    mFragment.startActivityForResult(intentToReport, REQUEST_CODE);
                    break;
                case R.id.to_motify:
                    if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    trialProductId = discountTry.getTry_id();
                    Intent intentToModify = new Intent(mContext, CommitReportActivity.class);
                    intentToModify.putExtra("trial_probation_id", discountTry.getApply_id());
                    // String concatenation sends the report id as a String extra whatever its
                    // type.
                    intentToModify.putExtra("report_id", "" + discountTry.getReport_id());
                    intentToModify.putExtra("modify", true);
                    intentToModify.putExtra("discount_try", true);
                    intentToModify.putExtra("is_trial_product", true);
                    intentToModify.putExtra("min_word",discountTry.getReport_min_words());
                    mFragment.startActivityForResult(intentToModify, REQUEST_CODE);
                    break;
                case R.id.to_progress:
                    startProductDetailActivity(discountTry.getProgress_url(), discountTry.getTry_id());
                    break;
            }
        }

        /**
         * Opens the web view for url with the current user's token and trial tracking extras; used
         * for the whole-row tap with the order page and for the progress button with the progress
         * page.
         */
        private void startProductDetailActivity(String url, String id) {
            String token = YKCurrentUserManager.getInstance().getUser().getToken();
            Intent webviewIntent = new Intent(mContext, YKWebViewActivity.class);
            webviewIntent.putExtra("probation_detail_token", token);
            webviewIntent.putExtra("probation_detail_url", url);
            webviewIntent.putExtra("identification", "html");
            webviewIntent.putExtra("track_type", "trial");
            webviewIntent.putExtra("track_type_id", id);
            webviewIntent.putExtra("trial_probation_image_url", discountTry.getTry_pic().getUrl());
            webviewIntent.putExtra("trial_probation_name", discountTry.getTry_name());
            // Set here too, so returning from a web page also lets getTrialData refresh this
            // trial.
            trialProductId = id;
            mFragment.startActivityForResult(webviewIntent, REQUEST_CODE);
        }
    }

    /**
     * Converts Unix seconds to a yyyy-MM-dd date in the default time zone, e.g. 86400 becomes
     * 86400000 ms, which is "1970-01-02" in UTC; if formatting throws, an empty string is
     * returned.
     */
    public static String timestampToString(long timestamp) {
        timestamp = timestamp * 1000;
        Timestamp ts = new Timestamp(timestamp);
        String tsStr = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            tsStr = dateFormat.format(ts);
            System.out.println(tsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tsStr;
    }

    /**
     * Fetches the current data for trialProductId, adding uid only for a logged-in user; on
     * success the reply is cached and all rows rebind so the matching row updates, and a failure
     * leaves the list as it was.
     */
    public void getTrialData() {
        Map<String, String> bodyParam = new HashMap<>();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            String uid = YKCurrentUserManager.getInstance().getUser().getId();
            bodyParam.put("uid", uid);
        }
        bodyParam.put("try_id", trialProductId);
        RequestBody body = RetroFactory.getIstance().getrequestBody(bodyParam);
        RetroFitUtil<DiscountTryFromId> demoRetroFitUtil = new RetroFitUtil<>(mContext ,RetroFactory.getIstance().getStringService().getTryDataFormId(body));
        demoRetroFitUtil.request(new ResponseListener<DiscountTryFromId>() {
            @Override
            public void onSuccess(DiscountTryFromId data) {
                // Cached rather than written into mProducts here; bindData applies it as rows are
                // rebound.
                discountTryFromId = data;
                notifyDataSetChanged();
            }

            @Override
            public void onFail() {

            }
        });
    }
}
