/*
 * Feeds a RecyclerView with trial offers. Offers whose try_type is "2" use a discount row layout,
 * and all others use a normal row layout. Whichever of the three constructors is used records the
 * activity or fragment that owns the list, and that owner later opens the detail web page for a
 * result. Tapping a discount row stores its id in trialProductId. getTrialData then fetches that
 * item's latest apply count and state, and the next bind of the matching discount row copies them
 * into the list item. When canDelete is set, a long press on a discount row offers removal through
 * a confirm dialog and a server call.
 */
package com.calnelor.mrskin.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.TryCollectionActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.fragment.HomeWaterfallFragment;
import com.calnelor.mrskin.fragment.TryDiscountFragment;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.DiscountTry;
import com.calnelor.mrskin.model.data.DiscountTryFromId;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.DateUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.YKTiralStore;
import com.calnelor.mrskin.util.YKUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class TrialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sent with every detail page launch so the owner can match the returned result.
     */
    public static final int REQUEST_CODE = 11;
    public static final int RESULT_CODE = 12;

    public static final int ITEM_TRY_NORMAL = 0;
    public static final int ITEM_TRY_DISCOUNT = 1;
    /**
     * Id of the last tapped normal row. While tryFreeState is true, that row's "yes" tag is forced
     * visible.
     */
    private String tryFreeId = "";
    public boolean tryFreeState = false;
    /**
     * Read only when a discount row binds, so a change takes effect on rows bound after it.
     */
    private boolean canDelete = false;
    /**
     * The constructor used sets one of these three owner fields, and startProductDetailActivity
     * checks them in this order.
     */
    private TryCollectionActivity mTryCollectionActivity;
    private HomeWaterfallFragment mHomeWaterfallFragment;
    private TryDiscountFragment mTryDiscountFragment;
    private Activity mActivity;
    /**
     * Row width in pixels: the screen width minus 60 dp when full-screen, or minus 30 dp
     * otherwise.
     */
    private int mScreenWidth;
    private List<DiscountTry> mProducts;
    private YKTiralStore mTiralStore;
    /**
     * Latest server copy of a single item. It is applied to the discount row whose id matches, and
     * refresh clears it.
     */
    private DiscountTryFromId discountTryFromId;
    /**
     * Id of the last tapped discount row, which getTrialData sends as try_id. It stays null until
     * a discount row is tapped.
     */
    private String trialProductId;

    public TrialAdapter(TryCollectionActivity activity, boolean isFullScreen) {
        this.mTryCollectionActivity = activity;
        this.mActivity = activity;
        getScreenWidth(isFullScreen);

    }

    public TrialAdapter(HomeWaterfallFragment fragment, boolean isFullScreen) {
        this.mHomeWaterfallFragment = fragment;
        // getActivity is read once and kept, so the fragment must already be attached when the
        // adapter is built.
        this.mActivity = fragment.getActivity();
        getScreenWidth(isFullScreen);
    }

    public TrialAdapter(TryDiscountFragment fragment, boolean isFullScreen) {
        mTryDiscountFragment = fragment;
        mActivity = fragment.getActivity();
        getScreenWidth(isFullScreen);
    }


    /**
     * Clearing discountTryFromId stops an update fetched for the old list from being copied into
     * an item of the new list.
     */
    public void refresh(List<DiscountTry> list) {
        mProducts = list;
        discountTryFromId = null;
        notifyDataSetChanged();
    }

    /**
     * Besides the width, this also creates the store of read trial ids. For example, if dp2px(60)
     * gives 180 px, a 1080 px wide screen yields a 900 px row when full-screen.
     */
    private void getScreenWidth(boolean isFullScreen) {
        mTiralStore = new YKTiralStore(mActivity, "tiral_store");
        if (isFullScreen) {
            mScreenWidth = YKUtil.getScreenWidth(mActivity) - MrSkinApplication.getApplication().dp2px(60);
        } else {
            mScreenWidth = YKUtil.getScreenWidth(mActivity) - MrSkinApplication.getApplication().dp2px(30);
        }

    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Parses try_type as an int, so a null or non-numeric value throws NumberFormatException. "2"
     * gives the discount layout and any other number gives the normal one.
     */
    @Override
    public int getItemViewType(int position) {
        int type = Integer.parseInt(mProducts.get(position).getTry_type());
        //如果type 为2 让他的布局不一样
        return type == 2 ? ITEM_TRY_DISCOUNT : ITEM_TRY_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null only for a view type other than the two that getItemViewType
        // returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TRY_NORMAL:
                holder = new TrialHolder(LayoutInflater.from(mActivity).inflate(R.layout.probation_center_listview_item_layout, parent, false));
                break;
            case ITEM_TRY_DISCOUNT:
                holder = new DiscountHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_discount_try_layout, parent, false));
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data rather than read from the holder, so the casts
        // below rely on the item's try_type being the same as when the holder was created.
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_TRY_NORMAL:
                ((TrialHolder) holder).bindData(mProducts.get(position));
                break;
            case ITEM_TRY_DISCOUNT:
                ((DiscountHolder) holder).bindData(mProducts.get(position), position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows show until refresh supplies one.
        return mProducts == null ? 0 : mProducts.size();
    }

    /**
     * Normal trial row. It looks up its views directly by id and applies the custom font to every
     * text view.
     */
    class TrialHolder extends RecyclerView.ViewHolder {

        ImageView bigCover;

        TextView title;

        TextView spec;

        TextView count;

        TextView resttime;

        TextView applyCount;
        TextView istrial;

        View tagYesLayout;
        View tagNoLayout;

        public TrialHolder(View itemView) {
            super(itemView);
            bigCover = (ImageView) itemView.findViewById(R.id.probation_center_item_bigimg);

            title = (TextView) itemView.findViewById(R.id.probation_center_item_title);

            spec = (TextView) itemView.findViewById(R.id.probation_center_item_price);

            count = (TextView) itemView.findViewById(R.id.probation_center_item_count);

            resttime = (TextView) itemView.findViewById(R.id.probation_center_resttime);

            applyCount = (TextView) itemView.findViewById(R.id.probation_center_apply_count);
            istrial = (TextView) itemView.findViewById(R.id.probation_center_item_istrial);

            tagYesLayout = itemView.findViewById(R.id.probation_center_item_tag_yes_layout);
            tagNoLayout = itemView.findViewById(R.id.probation_center_item_tag_no_layout);

            FontFaceUtil.get(mActivity).setFontFace(title);
            FontFaceUtil.get(mActivity).setFontFace(spec);
            FontFaceUtil.get(mActivity).setFontFace(count);
            FontFaceUtil.get(mActivity).setFontFace(istrial);
            FontFaceUtil.get(mActivity).setFontFace(resttime);
            FontFaceUtil.get(mActivity).setFontFace(applyCount);
        }


        public void bindData(final DiscountTry trialProduct) {

            final DiscountTry.ProductBean product = trialProduct.getProduct();
            title.setText(product.getTitle());

            // A null price is shown as ¥0.0. Otherwise the string form is parsed as a float, so
            // "99" displays as "¥99.0", and a non-numeric price throws.
            String priceStr = "0";
            if (trialProduct.getProduct().getSpecification().getPrice() == null) {
                priceStr = "0.0";
            } else {
                priceStr = trialProduct.getProduct().getSpecification().getPrice() + "";
            }
            spec.setText(TextUtils.isEmpty(priceStr) ? "" : "¥" + Float.parseFloat(priceStr));

            count.setText(trialProduct.getAmount() + mActivity.getString(R.string.probation_center_fen));

            // try_end_date is parsed as an int before DateUtil.restTime formats it. A null date
            // leaves the text empty.
            resttime.setText(trialProduct.getTry_end_date() != null ? DateUtil.restTime(Integer.parseInt(trialProduct.getTry_end_date())) : "");
            applyCount.setText(trialProduct.getTry_applys() + "人已申请");

            // Once an id is in the store, the item is marked read, and the flag stays on the list
            // item.
            if (mTiralStore.isExsit(trialProduct.getId())) {
                trialProduct.setRead(true);
            }
            if (trialProduct.isIs_trial_product()) {
                istrial.setText(mActivity.getString(R.string.probation_center_is_not) + trialProduct.getSpec());
            } else {
                istrial.setText(mActivity.getString(R.string.probation_center_is) + trialProduct.getSpec());
            }
            // An unread item with state 1 shows the "no" tag. A read item, or one with any other
            // state, shows the "yes" tag. The two checks below then override this in order.
            if (!trialProduct.isRead()) {

                if (Integer.parseInt(trialProduct.getState()) == 1) {
                    tagYesLayout.setVisibility(View.GONE);
                    tagNoLayout.setVisibility(View.VISIBLE);
                } else {
                    tagYesLayout.setVisibility(View.VISIBLE);
                    tagNoLayout.setVisibility(View.GONE);
                }
            } else {
                tagYesLayout.setVisibility(View.VISIBLE);
                tagNoLayout.setVisibility(View.GONE);
            }
            // A logged-out user always sees the "no" tag.
            if (!YKCurrentUserManager.getInstance().isLogin()) {
                tagYesLayout.setVisibility(View.GONE);
                tagNoLayout.setVisibility(View.VISIBLE);
            }
            // This check runs last, so the last tapped row shows "yes" while tryFreeState is true,
            // even when the user is logged out.
            if (tryFreeState && (trialProduct.getId().equals(tryFreeId))) {
                tagYesLayout.setVisibility(View.VISIBLE);
                tagNoLayout.setVisibility(View.GONE);
            }

            // Keeps the cover's aspect ratio at the row width using integer math. For example, at
            // width 900 a 600×400 cover gives 900*400/600 = 600. If either dimension is 0, the
            // height falls back to 150 dp.
            int coverHeight = MrSkinApplication.getApplication().dp2px(150);
            if (product.getCover().getWidth() != 0 && product.getCover().getHeight() != 0) {
                coverHeight = mScreenWidth * product.getCover().getHeight() / product.getCover().getWidth();
            }

            itemView.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

            // A placeholder drawable, cropped to the same size, is shown as the thumbnail while
            // the cover loads.
            DrawableRequestBuilder<Integer> thumbnailRequest = Glide.with(mActivity)
                    .load(R.drawable.list_default_bg).override(mScreenWidth, coverHeight).centerCrop();
            Glide.with(mActivity)
                    .load(product.getCover().getUrl())
                    .thumbnail(thumbnailRequest)
                    .override(mScreenWidth, coverHeight)
                    .into(bigCover);
            // The listener is replaced on every bind, so a recycled row opens the item it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryFreeId = trialProduct.getId();
                    startProductDetailActivity(trialProduct.getUrl(), trialProduct.getId());
                }
            });
        }

    }

    /**
     * Discount trial row. Its fields are filled by the generated ButterKnife binding in the
     * constructor.
     */
    class DiscountHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.discount_bigimg)
        ImageView discountBigimg;
        @BindView(R.id.discount_title)
        TextView discountTitle;
        @BindView(R.id.discount_price)
        TextView discountPrice;
        @BindView(R.id.old_price)
        TextView oldPrice;
        @BindView(R.id.price_layout)
        RelativeLayout priceLayout;
        @BindView(R.id.discount_resttime)
        TextView discountResttime;
        @BindView(R.id.discount_applys)
        TextView discountApplys;
        @BindView(R.id.btn_apply)
        TextView btnApply;

        public DiscountHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Strikes through the original price. It is done once per holder because holders are
            // reused.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            FontFaceUtil.get(mActivity).setFontFace(discountTitle);
            FontFaceUtil.get(mActivity).setFontFace(discountPrice);
            FontFaceUtil.get(mActivity).setFontFace(oldPrice);
            FontFaceUtil.get(mActivity).setFontFace(discountResttime);
            FontFaceUtil.get(mActivity).setFontFace(discountApplys);

        }

        public void bindData(final DiscountTry trialProduct, final int position) {
            // If the fetched copy matches this row, its apply count and apply state are written
            // into the list item itself, so the change stays after discountTryFromId is replaced.
            if (discountTryFromId != null) {
                if (discountTryFromId.getId().equals(trialProduct.getId())) {
                    trialProduct.setTry_applys(discountTryFromId.getTry_applys());
                    trialProduct.setState(discountTryFromId.getIs_apply());
                }
            }

            final DiscountTry.ProductBean product = trialProduct.getProduct();

            discountTitle.setText(product.getTitle());
            int coverHeight = MrSkinApplication.getApplication().dp2px(150);
            if (product.getCover().getWidth() != 0 && product.getCover().getHeight() != 0) {
                coverHeight = mScreenWidth * product.getCover().getHeight() / product.getCover().getWidth();
            }

            itemView.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

            // The cover view is given the computed size directly, because this row has no
            // thumbnail request.
            discountBigimg.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, coverHeight));
            discountPrice.setText("试用价:¥" + product.getSpecification().getDiscount());
            oldPrice.setText("原价:¥" + product.getSpecification().getPrice());
            discountApplys.setText(trialProduct.getTry_applys() + "人已申请");
            setBtnSatus(btnApply, discountResttime, trialProduct, position);
            Glide.with(mActivity)
                    .load(R.drawable.list_default_bg).override(mScreenWidth, coverHeight).centerCrop();
            Glide.with(mActivity)
                    .load(product.getCover().getUrl())
                    .override(mScreenWidth, coverHeight)
                    .into(discountBigimg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored so that a later getTrialData call fetches this item.
                    trialProductId = trialProduct.getId();
                    startProductDetailActivity(trialProduct.getUrl(), trialProduct.getId());
                }
            });
            // The long press is attached only while canDelete is true at bind time.
            if (canDelete) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        openDialog(trialProduct.getId(), position);
                        // Returns true, so the long press is reported as consumed.
                        return true;
                    }
                });
            }

        }

    }

    /**
     * Opens the detail page through the first owner that is set, so the result comes back to that
     * owner. If no owner is set, nothing is launched.
     */
    private void startProductDetailActivity(String url, String id) {

        Intent intent = new Intent(mActivity, YKWebViewActivity.class);
        intent.putExtra("probation_detail_url", url);
        intent.putExtra("istrial_product", true);
        intent.putExtra("track_type", "trial");
        intent.putExtra("track_type_id", id);
        if (mTryCollectionActivity != null) {
            mTryCollectionActivity.startActivityForResult(intent, REQUEST_CODE);
        } else if (mHomeWaterfallFragment != null) {
            mHomeWaterfallFragment.startActivityForResult(intent, REQUEST_CODE);
        } else if (mTryDiscountFragment != null) {
            mTryDiscountFragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Sets the apply button and the time line from status: 1 means upcoming, 2 means open, and 3
     * means ended. A null status, or the text "null", returns early and leaves both views as they
     * were. Any other number changes nothing.
     */
    private void setBtnSatus(TextView btnApply, TextView discountResttime, DiscountTry trialProduct, int poistion) {
        if (trialProduct.getStatus() == null||trialProduct.getStatus().equals("null")) {
            return;
        }

        int status = Integer.parseInt(trialProduct.getStatus());
        switch (status) {
            case 1:
                btnApply.setText("即将开抢");
                btnApply.setBackgroundResource(R.drawable.shap_gray_btn);
                // The start date is in seconds and is scaled to milliseconds as a long. For
                // example, "1500000000" becomes 1500000000000. A null or non-numeric date throws
                // NumberFormatException.
                Long time = Long.valueOf(trialProduct.getTry_start_date()) * 1000l;
                discountResttime.setText("开始时间:" + DateUtil.startTime(time));
                // Logs the start time for the first row only.
                if (poistion == 0) {
                    Log.d("timeaa",
                           time+ "-------------------" + DateUtil.startTime(time));
                }
                break;
            case 2:
                // State 2 means the user has already applied, and this takes priority over stock.
                if (Integer.parseInt(trialProduct.getState()) == 2) {
                    btnApply.setText("已经申请");
                    btnApply.setBackgroundResource(R.drawable.shap_gray_btn);
                } else {
                    int stock;
                    // A null stock counts as 0, so the row shows as sold out.
                    if (trialProduct.getStock() == null) {
                        stock = Integer.parseInt("0");
                    } else {
                        stock = Integer.parseInt(trialProduct.getStock());
                    }
                    if (stock <= 0) {
                        btnApply.setText("已抢光");
                        btnApply.setBackgroundResource(R.drawable.shap_gray_btn);
                    } else {

                        btnApply.setText("立即申请");
                        btnApply.setBackgroundResource(R.drawable.shap_orange_btn);
                    }
                }

                // The open case shows time remaining until the end date, which is parsed as an
                // int.
                discountResttime.setText(DateUtil.restTime(Integer.parseInt(trialProduct.getTry_end_date())));
                break;
            case 3:
                // Ended offers always get the gray button, and only the label depends on whether
                // the user applied.
                if (Integer.parseInt(trialProduct.getState()) == 2) {
                    btnApply.setText("已经申请");
                } else {
                    btnApply.setText("已结束");
                }
                btnApply.setBackgroundResource(R.drawable.shap_gray_btn);

                discountResttime.setText("该试用已结束");
                break;
        }
    }

    /**
     * Shows a confirm dialog with only a delete button. Confirming sends try_id with status 0 and
     * try_type 1 to the collect-status service. On success, the row at position is removed from
     * the list and every row is rebound, so later long presses capture the new positions.
     */
    private void openDialog(final String try_id, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getString(R.string.mybag_title));
        //设置正面按钮
        builder.setPositiveButton(mActivity.getString(R.string.mybag_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked before reading the user, whose auth token the request needs.
                if (!YKCurrentUserManager.getInstance().isLogin()) {
                    Toast.makeText(mActivity, "没有登录~", Toast.LENGTH_SHORT).show();
                    return;
                }
                String authtoken = YKCurrentUserManager.getInstance().getUser().getAuth();
                Map<String, String> params = new HashMap<>();

                params.put("try_id", try_id);
                params.put("authtoken", authtoken);
                params.put("status", 0 + "");
                params.put("try_type", 1 + "");
                RequestBody body = RetroFactory.getIstance().getrequestBody(params);
                RetroFitUtil<String> fitUtil = new RetroFitUtil<>(mActivity, RetroFactory.getIstance().getStringService().changeCollectStatus(body));
                fitUtil.request(new ResponseListener<String>() {
                    @Override
                    public void onSuccess(String o) {
                        // Removes from the same list object that was passed to refresh.
                        mProducts.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(mActivity, o, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(mActivity, "取消收藏失败", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fetches the latest data for trialProductId, adding uid only when a user is logged in. On
     * success it stores the result and rebinds every row so the matching discount row picks it up.
     * A failure is ignored, and the rows keep their old values.
     */
    public void getTrialData() {
        String uid = null;
        Map<String, String> params = new HashMap<>();
        if (YKCurrentUserManager.getInstance().isLogin()) {
            uid = YKCurrentUserManager.getInstance().getUser().getId();
            params.put("uid", uid);
        }
        params.put("try_id", trialProductId);
        RequestBody body = RetroFactory.getIstance().getrequestBody(params);
        RetroFitUtil<DiscountTryFromId> fitUtil = new RetroFitUtil<>(mActivity, RetroFactory.getIstance().getStringService().getTryDataFormId(body));
        fitUtil.request(new ResponseListener<DiscountTryFromId>() {

            @Override
            public void onSuccess(DiscountTryFromId discountTry) {
                discountTryFromId = discountTry;
                notifyDataSetChanged();
            }

            @Override
            public void onFail() {
            }
        });
    }
}
