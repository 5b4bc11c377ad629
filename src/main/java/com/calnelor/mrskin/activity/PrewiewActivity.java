/*
 * Shows a read-only preview of a PublishItem draft taken from the "bitmaps" extra and, when the
 * IS_PUBLISH extra is true, lets the user publish it. Each section of item.imageItem becomes a
 * block of description text plus an ImageAdapter list that overlays tag labels on its images;
 * products and extra tags get their own lists. Publishing uploads every local image one at a time:
 * contentSize holds the current section key and publishCount the next image index, and each upload
 * callback posts 101 or 200 to mHandler to start the next step. After the last section,
 * uploadExperience posts the assembled WritingPublish as JSON, and any failure calls resetPublish.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.calnelor.AppConstants;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.adapter.WritingTagAdapter;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.ExperienceResult;
import com.calnelor.mrskin.model.data.PublishImage;
import com.calnelor.mrskin.model.data.WritingPublish;
import com.calnelor.mrskin.model.data.YKExperienceList;
import com.calnelor.mrskin.model.data.YKProduct;
import com.calnelor.mrskin.model.data.YKStickerImage;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.model.data.YKTags;
import com.calnelor.mrskin.model.imodel.TagImage;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKUploadImageManager;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.sticker.mode.TagItem;
import com.calnelor.mrskin.sticker.util.EffectUtil;
import com.calnelor.mrskin.sticker.weiget.LabelView;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PrewiewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display width in pixels used for every preview image; row heights are scaled from it so each
     * image keeps its real aspect ratio.
     */
    private int imageWidth;
    private TextView publishBtn;
    private TextView titleTv;
    private PublishItem item;
    private CustomButterfly mCustomButterfly;
    private ListView productLv;
    private ScrollView scrollView;
    /**
     * Points at item._productList itself, so ProductAdapter reads the draft's own list.
     */
    private ArrayList<YKProduct> mProducts;
    private boolean isPublish = false;
    /**
     * Intent extra key; when its value is true the publish button and tag row are shown.
     */
    public static final String IS_PUBLISH = "is_publish";
    private LinearLayout tagLayout;
    private RecyclerView tagRecycler;
    private WritingTagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width minus dp2px(30); for example, if the display is 1080 px wide and dp2px(30)
        // returns 90, imageWidth is 990.
        imageWidth = wm.getDefaultDisplay().getWidth() - MrSkinApplication.getApplication().dp2px(30);
        // The caller must put a PublishItem under "bitmaps"; the next line calls toString on it,
        // so a missing extra fails here.
        item = (PublishItem) getIntent().getSerializableExtra("bitmaps");
        isPublish = getIntent().getBooleanExtra(IS_PUBLISH, false);
        Log.i("preview", item.toString());
        initView();
        // Runs after initView, so this visibility for tagLayout overrides the one initView set
        // from extraTags.
        if (isPublish) {
            publishBtn.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            publishBtn.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        FontFaceUtil.get(this).setFontFace((TextView) findViewById(R.id.preview_title_tv));
        scrollView = (ScrollView) findViewById(R.id.preview_scrollview);
        titleTv = (TextView) findViewById(R.id.preview_title);
        FontFaceUtil.get(this).setFontFace(titleTv);
        // The title is display-only here; onClick checks its length again before publishing.
        titleTv.setText(item.titleStr);
        publishBtn = (TextView) findViewById(R.id.btn_publish);
        publishBtn.setOnClickListener(this);
        LinearLayout ll = (LinearLayout) findViewById(R.id.preview_image_layout);
        // One inflated block per section. Sections are added in the map's iteration order, which
        // depends on the map type behind imageItem.
        for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
            LinearLayout previewLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.preview_image_layout, null);
            TextView tv = (TextView) previewLayout.findViewById(R.id.preview_content);
            FontFaceUtil.get(this).setFontFace(tv);
            tv.setText(entry.getValue().descript);
            ListView listView = (ListView) previewLayout.findViewById(R.id.preview_lv);
            listView.setAdapter(new ImageAdapter(entry.getValue().imagelist));
            ll.addView(previewLayout);
            // Adds each distinct tag name from every image in the section to item._tagList;
            // isContain compares by name, so a name already present is not added twice.
            for (YKStickerImage image : entry.getValue().imagelist) {
                for (TagItem tagitem : image.tagItem) {
                    if (!isContain(tagitem)) {
                        YKTag ykTag = new YKTag();
                        ykTag.name = tagitem.getName();
                        item._tagList.add(ykTag);
                    }
                }
            }
        }
        // Posted so the scroll runs after the newly added sections are laid out, which returns the
        // page to the top instead of leaving it where the content pushed it.
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        productLv = (ListView) findViewById(R.id.preview_product_lv);
        mProducts = item._productList;
        ProductAdapter productAdater = new ProductAdapter();
        productLv.setAdapter(productAdater);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        // The horizontal tag row is built only when extraTags has entries; otherwise it stays
        // hidden and tagRecycler remains null.
        if(item.extraTags.size()>0){
            tagLayout.setVisibility(View.VISIBLE);
        tagRecycler = (RecyclerView) findViewById(R.id.preview_tag_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(linearLayoutManager);

        tagAdapter = new WritingTagAdapter(item.extraTags, this, false);
        tagRecycler.setAdapter(tagAdapter);
        }else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    public void previewBack(View v) {
        finish();
    }

    /**
     * Scans every tag in item._tagList and has no early exit; it returns true if any name equals
     * the tag's name. Each stored name must be non-null because equals is called on it.
     */
    private boolean isContain(TagItem _item) {
        boolean isContain = false;
        for (YKTag tag : item._tagList) {
            if (tag.name.equals(_item.getName())) {
                isContain = true;
            }
        }
        return isContain;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                // The checks run in order: network first, then title length, then total
                // description length. Each failure shows a toast and returns before any upload
                // starts.
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.intent_no, Toast.LENGTH_SHORT).show();
                    return;
                }
                publishBtn.setEnabled(false);
                // For example, a five-character title is rejected, and a six-character one passes.
                if (item.titleStr.length() < 6) {
                    Toast.makeText(this, "标题字数不得小于6个汉字", Toast.LENGTH_SHORT).show();
                    return;
                }
                int contentLength = 0;
                // Sums the lengths of the descriptions in all sections. For example, sections of 4
                // and 7 characters total 11, which passes the check below.
                for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
                    contentLength += entry.getValue().descript.length();
                }
                if (contentLength < 10) {
                    Toast.makeText(this, "正文内容不能小于10个汉字", Toast.LENGTH_SHORT).show();
                    return;
                }
                mCustomButterfly = CustomButterfly.show(this);
                // Starts the upload chain at section "1", because contentSize begins at 1 and
                // publishCount at 0. A section with no images skips straight to the 200 step,
                // which moves on to the next section.
                if (item.imageItem.get("" + contentSize).imagelist.size() > 0) {
                    uploadImage(item.imageItem.get("" + contentSize).imagelist.get(publishCount));
                } else {
                    mHandler.sendEmptyMessage(200);
                }
                break;
        }
    }

    /**
     * Lists the draft's products. getItem and getItemId return placeholders because only getView
     * reads mProducts.
     */
    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when mProducts is null, so the list simply stays empty.
            return mProducts == null ? 0 : mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            MyViewHolder holder;
            // View-holder pattern: child views are looked up once per inflated row, then reused
            // through the tag when Android passes the row back as convertView.
            if (convertView == null) {
                view = LayoutInflater.from(PrewiewActivity.this).inflate(R.layout.search_layout_item, null);
                holder = new MyViewHolder();
                holder.sTitle = (TextView) view.findViewById(R.id.search_layout_title);
                holder.sPrice = (TextView) view.findViewById(R.id.search_layout_price);
                holder.sMl = (TextView) view.findViewById(R.id.search_layout_ml);
                holder.sRatBar = (RatingBar) view.findViewById(R.id.search_layout_bar);
                holder.sNoLayout = (TextView) view.findViewById(R.id.search_no_layout);
                holder.sBigImage = (ImageView) view.findViewById(R.id.search_layout_image);
                holder.sLayout = (LinearLayout) view.findViewById(R.id.search_have_layout);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            YKProduct pro = mProducts.get(position);
            // A null product shows only the "no" layout and leaves the other fields as they are.
            if (pro == null) {
                holder.sNoLayout.setVisibility(View.VISIBLE);
            } else {
                holder.sNoLayout.setVisibility(View.GONE);
                // Uses the default background when the cover or its URL is missing; otherwise
                // Glide loads the cover URL.
                if (pro.getCover() == null || TextUtils.isEmpty(pro.getCover().getmURL())) {
                    holder.sBigImage.setBackgroundResource(R.drawable.list_default_bg);
                } else {
                    Glide.with(PrewiewActivity.this).load(pro.getCover().getmURL()).into(holder.sBigImage);
                }
                if (!TextUtils.isEmpty(pro.getSpecification().getTitle())) {
                    holder.sMl.setText("/" + pro.getSpecification().getTitle());
                }
                if (pro.getSpecification().getPrice() != null) {
                    float price = (float) pro.getSpecification().getPrice();
                    // The pattern "0" prints no decimals, so a price of 129.6 shows as ￥130. A
                    // price of exactly 0 shows the mybag_price string instead.
                    DecimalFormat decimalFormat = new DecimalFormat("0");
                    if (price == 0) {
                        holder.sPrice.setText(getString(R.string.mybag_price));
                    } else {
                        String newPric = decimalFormat.format(price);
                        holder.sPrice.setText("￥" + newPric);
                    }
                }
                holder.sTitle.setText(pro.getTitle());
                holder.sRatBar.setRating((float) pro.getRating());
            }
            return view;
        }

        class MyViewHolder {
            private TextView sTitle;
            private TextView sPrice;
            private TextView sMl;
            private TextView sNoLayout;
            private RatingBar sRatBar;
            private ImageView sBigImage;
            private LinearLayout sLayout;
        }

    }

    /**
     * Key of the section being uploaded. imageItem keys are strings, so the code assumes sections
     * are keyed "1" through imageItem.size().
     */
    private int contentSize = 1;
    /**
     * Number of images in the current section whose upload has finished; it is also the index of
     * the next image to upload.
     */
    private int publishCount = 0;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity. Each
     * upload step is therefore started from that thread, whichever thread ran the upload callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:   //发布写经验
                    // When the finished section is the last key, all images are uploaded. For
                    // example, with 3 sections where "2" has no images, the sequence is: "1"
                    // finishes, contentSize becomes 2, that section is empty so 200 is sent again,
                    // contentSize becomes 3 and uploads start, "3" finishes, and 3 equals size so
                    // the post is sent.
                    if (contentSize == item.imageItem.size()) {
                        uploadExperience();  //写作上传
                    } else {
                        publishCount = 0;
                        contentSize++;
                        if (item.imageItem.get("" + contentSize) != null
                                && item.imageItem.get("" + contentSize).imagelist.size() > 0) {
                            uploadImage(item.imageItem.get("" + contentSize).imagelist.get(publishCount));
                        } else {
                            mHandler.sendEmptyMessage(200);
                        }
                    }
                    break;
                // The current section still has images; upload the one at publishCount.
                case 101:        //上传写作长图
                    uploadImage(item.imageItem.get("" + contentSize).imagelist.get(publishCount));
                    break;
            }
        }
    };

    private void uploadExperience() {
        YKUser user = YKCurrentUserManager.getInstance().getUser();
        WritingPublish publish = new WritingPublish();
        publish.user_id = user.getId();
        publish.title = item.titleStr;
        // By this point coverPath holds the remote URL if the cover matched one of the uploaded
        // images; otherwise it still holds the local path.
        publish.imageCover = item.coverPath;
        if(AppConstants.IS_ACTIVE){
            publish.activeflag = 1;
        }
        //遍历ImageItem
        for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
            YKExperienceList list = new YKExperienceList();
            list.content = entry.getValue().descript;
            list.image = entry.getValue().upImages;
            publish.experienceList.add(list);
        }
        //产品列表
        publish.productList = item._productList;
        // Replaces the tag list with extraTags before sending, so only those names go into
        // publish.tagList.
        item._tagList.clear();
        item._tagList.addAll(item.extraTags);
        for (YKTag tag : item._tagList) {
            publish.tagList.add(tag.name);
        }

        Gson gson = new Gson();
        JSONObject jo = null;
        try {
            // Gson turns the object into a JSON string, and JSONObject parses it because
            // getrequestBody takes a JSONObject.
            jo = new JSONObject(gson.toJson(publish));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(jo);

        com.umeng.socialize.utils.Log.e("upImage", "----" + jo.toString());
        new RetroFitUtil<ExperienceResult>(PrewiewActivity.this, RetroFactory.getIstance().getStringService().upExperience(requestBody)).request(new ResponseListener<ExperienceResult>() {
            @Override
            public void onSuccess(ExperienceResult infos) {
                // Clears the active flag so later publishes are not marked active. The next two
                // lines need both static instances to be set, because finish is called on them
                // directly.
                AppConstants.IS_ACTIVE = false;
                WritingExperienceActivity.instance.finish();
                PublishNextActivity.instance.finish();
                if (infos != null) {
                    AppUtil.dismissDialogSafe(mCustomButterfly);
                    // Deletes the saved draft once the server returns a result.
                    if (AppUtil.hasDraft(PrewiewActivity.this)) {
                        AppUtil.removeExperience(PrewiewActivity.this);
                    }
                    // A status of 2 shows the to_check_hint message; any other status shows a
                    // toast that includes infos.money.
                    if (infos.status == 2) {
                        Toast.makeText(PrewiewActivity.this, R.string.to_check_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PrewiewActivity.this, "发布成功 +" + infos.money + "优币", Toast.LENGTH_SHORT).show();
                    }
                }
                // If the server returns a non-empty URL, the article opens in YKWebViewActivity;
                // either way this activity finishes.
                if (infos != null && infos.url != null && !infos.url.equals("")) {
                    Intent intent = new Intent(PrewiewActivity.this, YKWebViewActivity.class);
                    intent.putExtra("experienceurl", infos.url);
                    intent.putExtra("identification", "index");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onFail() {
                AppUtil.dismissDialogSafe(mCustomButterfly);
                resetPublish();
            }
        });
    }

    // 没发成时留在本页、按钮可再点，再发时从第一段的第一张图从头再传
    private void resetPublish() {
        publishBtn.setEnabled(true);
        contentSize = 1;
        publishCount = 0;
        // Clearing matters because uploadImage only appends to upImages; without it, a retry would
        // add the same images a second time. coverPath is not reset, so if the cover was already
        // uploaded, the retry keeps its earlier URL.
        for (PublishImage section : item.imageItem.values()) {
            section.upImages.clear();
        }
    }

    /**
     * Uploads one local image and then sends 200 or 101 to continue the chain. A failed upload
     * stops the publish; each uploaded image adds an entry to the current section's upImages.
     */
    private void uploadImage(final YKStickerImage stickerImage) {
        YKUploadImageManager.getInstance().uploadImages(stickerImage.nativePath, new YKUploadImageManager.UploadImageCallback() {
            @Override
            public void callback(YKResult result, String imageUrl) {
                if (!result.isSucceeded()) {
                    AppUtil.dismissDialogSafe(mCustomButterfly);
                    Toast.makeText(PrewiewActivity.this, R.string.intent_error, Toast.LENGTH_SHORT).show();
                    resetPublish();
                    return;
                }
                // Swaps the local cover path for its uploaded URL so uploadExperience sends the
                // remote address.
                if (item.coverPath.equals(stickerImage.nativePath)) {
                    item.coverPath = imageUrl;
                }

                // Counted before the checks below, so publishCount equals the number of images in
                // this section that are done.
                publishCount++;
                Log.i("ImageTest", "upImage=" + imageUrl);
                TagImage image = new TagImage();
                image.url = imageUrl;
                image.h = stickerImage.realHeight;
                image.w = stickerImage.realWidth;
                final ArrayList<YKTags> ykTags = new ArrayList<YKTags>();
                if (stickerImage.tagItem.size() > 0) {  //有标签
                    com.umeng.socialize.utils.Log.d("Test", "mlabels" + stickerImage.tagItem.toString());
                    // This loop variable shadows the field item: inside the loop, item is the
                    // TagItem; the field is used again at the upImages line after the loop.
                    for (TagItem item : stickerImage.tagItem) {
                        YKTags ykTag = new YKTags();
                        ykTag.id = "" + item.getId();
                        ykTag.name = item.getName();
                        // Direction 1 means the label faces left; any other label gets 2.
                        ykTag.direction = item.isLeft() ? 1 : 2;
                        // Converts the tag coordinates from GWidth/GHeight units to the image's
                        // real pixel size. For example, realWidth 1080 over GWidth 360 gives
                        // ratioX 3.
                        float ratioX = stickerImage.realWidth / stickerImage.GWidth;
                        float ratioY = stickerImage.realHeight / stickerImage.GHeight;
                        if (ykTag.direction == 1) {
                            // For example, with both ratios equal to 3, a tag at (100, 50) is sent
                            // as ((100+30)*3, (50+40)*3) = (390, 270).
                            ykTag.position.x = (float) ((item.getX() + 30.0) * ratioX);
                            ykTag.position.y = (float) ((item.getY() + 40.0) * ratioY);
                        } else {
                            // Right-facing names longer than 10 characters use their own offsets.
                            // In both branches, item.height is subtracted after scaling, so it
                            // stays in unscaled units.
                            if (ykTag.name.length() > 10) {
                                ykTag.position.x = (float) ((item.getX() + item.width + 30.0) * ratioX);
                                ykTag.position.y = (float) ((item.getY() + 50.0) * ratioY) - item.height;
                            } else {
                                int extraX;
                                if (ykTag.name.length() <= 3) {
                                    extraX = 5;
                                } else {
                                    // Integer division: a 7-character name gives 7/3*8 = 16, and a
                                    // 4-character name gives 8.
                                    extraX = ykTag.name.length() / 3 * 8;
                                }
                                Log.i("extraX", extraX + "------------------" + ratioX + "---" + ratioY);
                                ykTag.position.x = (float) ((item.getX() + item.width + 35.0 + extraX) * ratioX);
                                ykTag.position.y = (float) ((item.getY() + 40.0) * ratioY) - item.height;
                            }
                        }
                        ykTag.original_id = item.getOriginal_id();
                        ykTag.tagType = item.tagType;
                        ykTag.catalog_id = item.catalog_id;
                        ykTag.sourceImageWidth = stickerImage.realWidth;
                        ykTags.add(ykTag);
                    }
                    // image.tag is set only when the sticker has tags; otherwise it keeps the
                    // TagImage default.
                    image.tag = ykTags;
                }
                // Appends to the current section's upImages. If every image in the section is
                // done, 200 is sent to move to the next section; otherwise 101 is sent to upload
                // the next image.
                item.imageItem.get("" + contentSize).upImages.add(image);
                if (publishCount == item.imageItem.get("" + contentSize).imagelist.size()) {
                    mHandler.sendEmptyMessage(200);
                } else {
                    mHandler.sendEmptyMessage(101);
                }
            }
        });
    }

    /**
     * Shows a section's local images at imageWidth, with its tags drawn over each image.
     */
    private class ImageAdapter extends BaseAdapter {
        ArrayList<YKStickerImage> images;

        public ImageAdapter(ArrayList<YKStickerImage> _images) {
            images = _images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ImageHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(PrewiewActivity.this).inflate(R.layout.preview_image_item_layout, null);
                holder = new ImageHolder();
                holder.image = (ImageView) view.findViewById(R.id.preview_image_item);
                holder.currentDrawArea = (ViewGroup) view.findViewById(R.id.preview_tag_overlay);
                view.setTag(holder);
            } else {
                holder = (ImageHolder) view.getTag();
            }

            //图片适配
            final YKStickerImage image = images.get(position);
            // Integer arithmetic keeps the aspect ratio. For example, realWidth 1080, realHeight
            // 1440 and imageWidth 990 give 1440*990/1080 = 1320.
            final int imageHeight = image.realHeight * imageWidth / image.realWidth;
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
            // The overlay gets the same size as the image so label positions computed in
            // addLabelView line up with the picture.
            holder.currentDrawArea.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));

            // A random signature changes Glide's cache key on every bind, so the local file is
            // read again each time instead of being served from the cache.
            Glide.with(PrewiewActivity.this).load(images.get(position).nativePath).signature(new StringSignature(
                    UUID.randomUUID().toString())).into(holder.image);

            //标签添加
            final ImageHolder holder1 = holder;
            ViewTreeObserver vto2 = holder1.currentDrawArea.getViewTreeObserver();
            // Labels are placed only after the overlay has been laid out. The listener removes
            // itself on its first call, so each registration adds labels once.
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    holder1.currentDrawArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    addLabelView(image, holder1, imageWidth, imageHeight);
                }
            });

            return view;
        }

        private void addLabelView(YKStickerImage image, ImageHolder holder, int width, int height) {
            // Clears labels left from the image this recycled row showed before.
            holder.currentDrawArea.removeAllViews();
            for (TagItem tag : image.tagItem) {
                LabelView label = new LabelView(PrewiewActivity.this);
                label.init2(tag);
                float ratio;
                // Uses the larger of the two scale factors. For example, width 990 over GWidth 330
                // gives 3, and height 1320 over GHeight 440 also gives 3.
                if (width / image.GWidth > height / image.GHeight) {
                    ratio = width / image.GWidth;
                } else {
                    ratio = height / image.GHeight;
                }
                Log.i("TAGPre", "wid" + width + "GWid---" + image.GWidth + "\n" + tag.toString() + "\n" + ratio + "2----" + ratio);
                if (tag.isLeft()) {
                    EffectUtil.addPreviewLabel(holder.currentDrawArea, label, (int) ((tag.x + 3.0) * ratio), (int) ((tag.y + 8.0) * ratio));
                } else {
                    // Scales the tag's right edge, then subtracts the unscaled width. For example,
                    // x 100, width 60 and ratio 3 give (100+60+3)*3 - 60 = 429.
                    EffectUtil.addPreviewLabel(holder.currentDrawArea, label, (int) ((tag.x + tag.width + 3.0) * ratio - tag.width), (int) ((tag.y + 8.0) * ratio));
                }
            }
        }

        /**
         * Caches the image view and its overlay so getView does not look them up again for a
         * reused row.
         */
        class ImageHolder {
            ImageView image;
            ViewGroup currentDrawArea;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
