/*
 * Shows the user's free-trial products in a RecyclerView, one row per entry of the list passed in,
 * with a state label, apply date and an action tag chosen by state. A state 3 row offers a
 * confirm-receipt dialog. The dialog sends a confirm request and moves the item to state 4
 * locally. A state 4 row opens the report screen through the fragment with request code 6 and
 * remembers the product in currentProduct, so refreshItem can later mark it state 5. Tapping
 * anywhere on a row opens its detail page in a web view.
 */
package com.calnelor.mrskin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.CommitReportActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.fragment.MyFreeTryListFragment;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTrialProduct;
import com.calnelor.mrskin.model.managers.YKConfirmProductManager;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyFreeTryListAdapter extends RecyclerView.Adapter<MyFreeTryListAdapter.FreeTryHolder> {
    private Context mContext;
    private ArrayList<YKTrialProduct> mProducts;
    private MyFreeTryListFragment mFragment;

    public MyFreeTryListAdapter(Context context, ArrayList<YKTrialProduct> products, MyFreeTryListFragment fragment) {
        this.mContext = context;
        // The list is kept by reference, so changes the caller makes show up after the next notify
        // call.
        this.mProducts = products;
        this.mFragment = fragment;
    }

    @Override
    public FreeTryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false takes layout params from the RecyclerView but leaves
        // attaching the row to it.
        FreeTryHolder holder = new FreeTryHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_my_freetry_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(FreeTryHolder holder, int position) {
        YKTrialProduct product = mProducts.get(position);
        holder.bindData(product);
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    /**
     * Inner, not static, so the listeners can reach the adapter's context, fragment,
     * currentProduct and private methods.
     */
    class FreeTryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.freetry_img)
        ImageView freetryImg;
        @BindView(R.id.freetry_title)
        TextView freetryTitle;
        @BindView(R.id.freetry_type)
        TextView freetryType;
        @BindView(R.id.freetry_date)
        TextView freetryDate;
        @BindView(R.id.probation_item_tag_layout)
        RelativeLayout mTagView;
        @BindView(R.id.probation_item_info)
        TextView mTagText;

        public FreeTryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Every bind sets the text, the tag visibility and all listeners again, because holders
         * are recycled. Hiding the tag in the last branch keeps a reused row from showing the
         * previous item's action.
         */
        public void bindData(final YKTrialProduct product) {
            Glide.with(MyFreeTryListAdapter.this.mContext)
                    .load(product.getProduct().getCover().getmURL())
                    .into(freetryImg);
            freetryTitle.setText(product.getProduct().getTitle());
            int type = product.getmIntState();
            freetryType.setText(getState(type));
            // timestampToString multiplies by 1000, so this value is read as seconds since the
            // epoch.
            freetryDate.setText("申请日期：" + timestampToString(product.getmApplyTime().getTime()));

            if (type == 3) {
                mTagView.setVisibility(View.VISIBLE);
                mTagText.setText("确认收货");
                mTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyFreeTryListAdapter.this.showDialog(product);
                    }
                });
            } else if (type == 4) {
                mTagView.setVisibility(View.VISIBLE);
                mTagText.setText("提交报告");
                mTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records which product the report is for, so refreshItem can mark this
                        // same object as done later.
                        MyFreeTryListAdapter.this.currentProduct = product;
                        Intent intent = new Intent(MyFreeTryListAdapter.this.mContext, CommitReportActivity.class);
                        intent.putExtra("trial_probation_id", product.getmId());
                        intent.putExtra("trial_probation_name", product.getProduct().getTitle());
                        intent.putExtra("trial_probation_image_url", product.getProduct().getCover().getmURL());
                        intent.putExtra("is_trial_product", true);
                        intent.putExtra("discount_try", false);
                        // Starting from the fragment means the result for request code 6 comes
                        // back to that fragment's onActivityResult.
                        mFragment.startActivityForResult(intent, 6);
                    }
                });
            } else {
                mTagView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyFreeTryListAdapter.this.startProductDetailActivity(product.getmUrl(), product.getmId());
                }
            });
        }

    }

    /**
     * Set only by a state 4 tag click. It stays null until then, so refreshItem must not be called
     * before such a click.
     */
    YKTrialProduct currentProduct;

    /**
     * State 5 is the completed label in getState. The whole list is redrawn because the item's
     * position is not tracked.
     */
    public void refreshItem() {
        currentProduct.setmIntState(5);
        notifyDataSetChanged();
    }

    private void showDialog(final YKTrialProduct product) {
        new AlertDialog.Builder(mContext)
                .setTitle("确认收货？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row moves to state 4 right away, without waiting for the request.
                        // The callback in confirmProduct only shows a toast for success or
                        // failure.
                        MyFreeTryListAdapter.this.confirmProduct(product.getmId());
                        product.setmIntState(4);
                        MyFreeTryListAdapter.this.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void confirmProduct(String mProductId) {
        // Sends the product id together with the current user's id. The reply is used only to pick
        // which toast to show.
        final String mUserId = YKCurrentUserManager.getInstance().getUser().getId();

        YKConfirmProductManager.getInstnace().requestConfirmProduct(mProductId, mUserId, new YKConfirmProductManager.YKGeneralCallBack() {
            @Override
            public void callback(YKResult result) {
                if (result.isSucceeded()) {
                    Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startProductDetailActivity(String mUrl, String mId) {
        // Passes the user's token and the page url to the web view, plus the trial id under the
        // tracking keys.
        String mToken = YKCurrentUserManager.getInstance().getUser().getToken();
        Intent intent = new Intent(mContext, YKWebViewActivity.class);
        intent.putExtra("probation_detail_token", mToken);
        intent.putExtra("probation_detail_url", mUrl);
        intent.putExtra("identification", "html");
        intent.putExtra("track_type", "trial");
        intent.putExtra("track_type_id", mId);
        mContext.startActivity(intent);
    }

    /**
     * Maps state codes 1 to 7 to labels, for example 3 to "已发货". Any other code, including 0,
     * gives an empty label.
     */
    private String getState(int i) {
        return i == 1 ? "未申请" :
                i == 2 ? "申请成功" :
                        i == 3 ? "已发货" :
                                i == 4 ? "待提交" :
                                        i == 5 ? "已完成" :
                                                i == 6 ? "未中签" :
                                                        i == 7 ? "正在审核" : "";
    }

    /**
     * Takes seconds, scales them to milliseconds and formats them as yyyy-MM-dd in the default
     * time zone. For example, 86400 becomes 86400000 ms, which is 1970-01-02 in UTC. It returns an
     * empty string if formatting throws.
     */
    public static String timestampToString(long time) {
        long temp = time * 1000;
        Timestamp ts = new Timestamp(temp);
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

}
