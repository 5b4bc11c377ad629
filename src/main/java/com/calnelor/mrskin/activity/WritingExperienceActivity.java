/*
 * Runs a multi-paragraph post editor around one PublishItem passed in the intent. Its imageItem
 * map holds one PublishImage per paragraph under the keys "1", "2" and so on. Each paragraph is
 * shown as an image grid with its own adapter, kept in adapterList under the same key, plus a
 * description field. Text watchers write edits straight into the item and set the static hasDraft
 * flag, which back() reads to decide whether to offer saving a draft. Image editing, picture
 * picking, preview and the publish step run in other activities that receive the whole item;
 * returned images arrive through onNewIntent, and products and tags through onActivityResult.
 */
package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.umeng.socialize.utils.Log;
import com.calnelor.AppConstants;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.adapter.WritingExperienceAdapter;
import com.calnelor.mrskin.adapter.WritingProductAdapter;
import com.calnelor.mrskin.adapter.WritingTagAdapter;
import com.calnelor.mrskin.model.ExperienceTags;
import com.calnelor.mrskin.model.data.PublishImage;
import com.calnelor.mrskin.model.data.YKProduct;
import com.calnelor.mrskin.model.data.YKStickerImage;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.sticker.mode.Stickers;
import com.calnelor.mrskin.sticker.mode.TagItem;
import com.calnelor.mrskin.util.ActionSheetDialog;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.YKUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class WritingExperienceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = WritingExperienceActivity.class.getSimpleName().toString();
    /**
     * Assigned in onCreate, so it refers to the most recently created editor.
     */
    public static WritingExperienceActivity instance = null;
    /**
     * The post being edited: watchers and click handlers change it in place, and it is passed
     * whole to every activity started from here.
     */
    public PublishItem item;

    private EditText et_title;
    private String mTitleStr;
    private String mContentStr;
    private EditText et_content;

    private TextView publishBtn;
    //预览按钮
    private TextView previewBtn;
    private TextView helpBtn;
    private TextView backBtn;
    private String temp;
    //标题控件
    private TextView titleTv;
    //存放滤镜处理的图片
    public ArrayList<YKStickerImage> mImages;
    private TextView contentSizeTv;

    private String coverNetPath = null;
    private GridView gridView;
    private WritingExperienceAdapter mAdapter;
    private ArrayList<String> selectedImage = new ArrayList<String>();
    /**
     * Only read in back(), where false blocks leaving.
     */
    private boolean canBack = true;
    private boolean isDraft = false;
    private RecyclerView tagRecycler;
    private WritingTagAdapter tagAdapter;

    public static final String TEMP_TITLE = "temp_title";
    public static final String TEMP_CONTENT = "temp_content";
    /**
     * Static, so it is shared across instances. True means there are edits not yet saved; it
     * starts true and is reset only by the save button.
     */
    public static boolean hasDraft = true;
    private ArrayList<YKTag> tagList = new ArrayList<YKTag>();

    private CustomButterfly mCustomButterfly;
    private RecyclerView productGV;
    private TextView saveBtn;
    ArrayList<YKProduct> productList = new ArrayList<>();
    WritingProductAdapter productAdapter;
    /**
     * Number of the newest paragraph, starting at 1 for the fixed first paragraph; it is also that
     * paragraph's key in both maps.
     */
    private int addTimes = 1;
    /**
     * Kept in step with item.imageItem keys, so setCover and onNewIntent can find the adapter for
     * each paragraph by its key.
     */
    private HashMap<String, WritingExperienceAdapter> adapterList = new HashMap<>();

    /**
     * Every title and paragraph field, so clearFocuse can drop focus from all of them.
     */
    private ArrayList<EditText> editTexts = new ArrayList<>();
    private LinearLayout contentLayout;
    private TextView addMoreBtn;
    ScrollView scrollView;
    private Stickers stickers;
    private ArrayList<Integer> heights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing_experience);
        instance = this;
        // The extra must hold a PublishItem with a paragraph under key "1"; otherwise the next
        // line throws.
        item = (PublishItem) getIntent().getSerializableExtra("bitmaps");
        mImages = item.imageItem.get("1").imagelist;
        initView();
    }

	/*初始化界面*/

    private void initView() {
        et_title = (EditText) findViewById(R.id.publish_title_et);
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s , int start , int count , int after) {

            }

            @Override
            public void onTextChanged(CharSequence s , int start , int before , int count) {
                // Kept so afterTextChanged can compare the typed text with its limited form.
                temp = s.toString();
                hasDraft = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(temp)) {
                    String tempStr = YKUtil.getLimitSubstring(temp, 25);
                    // The field is replaced only when the limited text differs from what was
                    // typed. setText fires this watcher again, and setSelection moves the cursor
                    // to the end instead of its reset position.
                    if (!TextUtils.isEmpty(tempStr) && (!tempStr.equals(temp))) {
                        Toast.makeText(WritingExperienceActivity.this, "标题不能超过25个汉字", Toast.LENGTH_SHORT).show();
                        hasDraft = true;
                        et_title.setText(tempStr);
                        et_title.setSelection(tempStr.length());
                    }
                }
            }
        });
        editTexts.add(et_title);
        FontFaceUtil.get(this).setFontFace(et_title);
        //输入内容inputcontentEt
        et_content = (EditText) findViewById(R.id.publish_content_et);
        editTexts.add(et_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s , int start , int count , int after) {
            }

            @Override
            public void onTextChanged(CharSequence s , int start , int before , int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Paragraph "1"'s description mirrors the content field on every change.
                item.imageItem.get("1").descript = s.toString();
                hasDraft = true;
            }
        });
        FontFaceUtil.get(this).setFontFace(et_content);
        //发布按钮
        publishBtn = (TextView) findViewById(R.id.btn_publish);
        FontFaceUtil.get(this).setFontFace(publishBtn);
        publishBtn.setOnClickListener(this);
        //帮助按钮
        helpBtn = (TextView) findViewById(R.id.btn_help);
        helpBtn.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.writing_scrollview);
        //预览
        previewBtn = (TextView) findViewById(R.id.publish_continue);
        FontFaceUtil.get(this).setFontFace(previewBtn);
        previewBtn.setOnClickListener(this);
        //标题栏
        titleTv = (TextView) findViewById(R.id.filter_title);
        FontFaceUtil.get(this).setFontFace(titleTv);
        gridView = (GridView) findViewById(R.id.publish_img_gridview);
        mAdapter = new WritingExperienceAdapter(mImages, this, 1);
        // addTimes is 1 here, so the first grid's adapter is stored under "1", matching its
        // imageItem key.
        adapterList.put(addTimes + "", mAdapter);
        gridView.setAdapter(mAdapter);
        if (TextUtils.isEmpty(item.coverPath)) {
            // The default cover is the first image of paragraph 1, so this step needs that
            // paragraph to hold at least one image.
            item.coverPath = item.imageItem.get("1").imagelist.get(0).nativePath;
        }
        addMoreBtn = (TextView) findViewById(R.id.btn_add_more);
        saveBtn = (TextView) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);
        addMoreBtn.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);

        tagRecycler = (RecyclerView) findViewById(R.id.tag_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(linearLayoutManager);
        tagAdapter = new WritingTagAdapter(tagList, WritingExperienceActivity.this, true);
        tagRecycler.setAdapter(tagAdapter);

        productGV = (RecyclerView) findViewById(R.id.publish_product_recyclerview);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        productGV.setLayoutManager(linearLayoutManager2);
        productAdapter = new WritingProductAdapter(productList, this);
        productGV.setAdapter(productAdapter);
        showDraft();
    }

    /**
     * Rebuilds the editor from a saved draft. Each paragraph above 1 gets an inflated row with its
     * description and image grid; paragraph 1 fills the fixed content field. Products and tags are
     * then copied from the draft into the lists the adapters display.
     */
    private void showDraft() {
        if (item.isDraft) {
            if (!TextUtils.isEmpty(item.titleStr)) {
                et_title.setText(item.titleStr);
            }
            for (final Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
                // Keys must parse as integers; a non-numeric key throws NumberFormatException.
                if (Integer.parseInt(entry.getKey()) > 1) {
                    LinearLayout ll = (LinearLayout) LayoutInflater.from(WritingExperienceActivity.this).inflate(R.layout.writing_add_more_layout, null);
                    GridView gridView = (GridView) ll.findViewById(R.id.publish_add_gridview);
                    EditText et_descript = (EditText) ll.findViewById(R.id.publish_add_et);
                    FontFaceUtil.get(WritingExperienceActivity.this).setFontFace(et_descript);
                    editTexts.add(et_descript);
                    et_descript.setText(entry.getValue().descript);
                    et_descript.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s , int start , int count , int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s , int start , int before , int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The watcher captures the map entry, so edits go to that paragraph's
                            // own PublishImage.
                            entry.getValue().descript = s.toString();
                            hasDraft = true;
                        }
                    });

                    WritingExperienceAdapter adapter = new WritingExperienceAdapter(entry.getValue().imagelist, WritingExperienceActivity.this, Integer.parseInt(entry.getKey()));
                    gridView.setAdapter(adapter);

                    contentLayout.addView(ll);
                    addTimes++;
                    // The adapter is stored under the counter, not the entry key. The two agree
                    // only when paragraphs 2..n are visited in ascending order.
                    adapterList.put(addTimes + "", adapter);
                } else {
                    et_content.setText(entry.getValue().descript);
                    mAdapter.notifyDataSetChanged();
                }
            }
            productList.addAll(item._productList);
            productAdapter.notifyDataSetChanged();
            tagList.addAll(item._tagList);
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts a position inside one paragraph into a flat index across all images. It adds the
     * image counts of every paragraph with a lower key. Example: paragraph 1 has 3 images and
     * paragraph 2 has 2; position 1 in paragraph 3 gives 3 + 2 + 1 = 6.
     */
    public void setTempSave(int position, int adapterNo) {
        int size = 0;
        for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
            if (Integer.parseInt(entry.getKey()) < adapterNo) {
                size = size + entry.getValue().imagelist.size();
            }
        }
        Intent intent = new Intent(this, StickerFilterActivity.class);
        intent.putExtra("bitmaps", item);
        intent.putExtra("current_item", size + position);
        startActivity(intent);
    }

    /**
     * Counts images across all paragraphs and refuses at 9 or more. Otherwise listPosition records
     * which paragraph the chosen pictures belong to before the picker is opened.
     */
    public void toSelectPicture(int adapterNo) {
        int size = 0;
        for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
            size = size + entry.getValue().imagelist.size();
        }
        if (size >= 9) {
            Toast.makeText(this, "最多选择9张", Toast.LENGTH_SHORT).show();
        } else {
            item.listPosition = adapterNo;
            Intent intent = new Intent(this, SelectAllPictureActivity.class);
            intent.putExtra("bitmaps", item);
            startActivity(intent);
        }
    }

    /**
     * An empty argument picks the first image of the first non-empty paragraph in map iteration
     * order; if every paragraph is empty, coverPath stays unchanged. Every paragraph key must have
     * an adapter in adapterList, or the refresh loop throws.
     */
    public void setCover(String str) {
        if (str.equals("")) {
            for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
                if (entry.getValue().imagelist.size() > 0) {
                    item.coverPath = entry.getValue().imagelist.get(0).nativePath;
                    break;
                }
            }
        } else {
            item.coverPath = str;
        }
        for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
            adapterList.get(entry.getKey()).notifyDataSetChanged();
        }
        hasDraft = true;
    }

    /**
     * Copies the returned image lists into the existing PublishImage objects instead of replacing
     * the item, so each adapter keeps pointing at the list it displays. Only keys present in the
     * returned item are updated, and each must already exist in both maps. coverPath must be
     * non-null here, and an empty cover falls back to the returned paragraph 1's first image.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PublishItem item1 = (PublishItem) intent.getSerializableExtra("bitmaps");
        if (item.coverPath.equals("")) {
            item.coverPath = item1.imageItem.get("1").imagelist.get(0).nativePath;
        }

        for (Map.Entry<String, PublishImage> entry : item1.imageItem.entrySet()) {
            item.imageItem.get(entry.getKey()).imagelist.clear();
            item.imageItem.get(entry.getKey()).imagelist.addAll(entry.getValue().imagelist);
            adapterList.get(entry.getKey()).notifyDataSetChanged();
        }
        hasDraft = true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加段落
            case R.id.btn_add_more:
                // addTimes already counts the paragraphs, so at 10 further adds are refused: 10 >
                // 9 shows the limit toast.
                if (addTimes > 9) {
                    Toast.makeText(this , "最多添加10个段落" , Toast.LENGTH_SHORT).show();
                    break;
                }

                // The newest paragraph, keyed by addTimes, must have text or at least one image
                // before another is added.
                if (item.imageItem.get(addTimes + "").descript.length() <= 0 && item.imageItem.get(addTimes + "").imagelist.size() <= 0) {
                    Toast.makeText(this , "请填充上方段落后再继续添加" , Toast.LENGTH_SHORT).show();
                    break;
                }
                // Incremented first, so the adapter number, the adapterList key and the imageItem
                // key all use the new paragraph number.
                addTimes++;
                final PublishImage publishImage = new PublishImage();
                LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.writing_add_more_layout, null);
                final GridView gridView = (GridView) ll.findViewById(R.id.publish_add_gridview);
                EditText et_descript = (EditText) ll.findViewById(R.id.publish_add_et);
                FontFaceUtil.get(this).setFontFace(et_descript);
                et_descript.requestFocus();
                editTexts.add(et_descript);
                et_descript.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s , int start , int count , int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s , int start , int before , int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Like the other watchers, this one sets hasDraft.
                        publishImage.descript = s.toString();
                        hasDraft = true;
                    }
                });
                WritingExperienceAdapter adapter = new WritingExperienceAdapter(publishImage.imagelist, this, addTimes);
                gridView.setAdapter(adapter);
                adapterList.put(addTimes + "", adapter);
                // Registering in both maps under the same key keeps setCover and onNewIntent
                // lookups consistent.
                item.imageItem.put(addTimes + "", publishImage);
                contentLayout.addView(ll);
                break;
            case R.id.btn_save:
                saveDraft(false);
                // Clearing the flag after an explicit save lets back() finish without a prompt,
                // provided a stored draft exists.
                hasDraft = false;
                break;
            default:
                break;
            case R.id.btn_help:

                Intent intent = new Intent(this , WebActivity.class);
                intent.putExtra("url" , "http://help.example/index.html");
                startActivity(intent);
                break;

            case R.id.btn_publish:
                Log.e("H", "---活动--" + AppConstants.IS_ACTIVE);
                item.titleStr = et_title.getText().toString();
                // Counts characters of the raw title; fewer than 6 stops publishing.
                if (item.titleStr.length() < 6) {
                    Toast.makeText(this, "标题字数不得小于6个汉字", Toast.LENGTH_SHORT).show();
                    break;
                }
                int contentLength = 0;
                // Body length is the sum across all paragraphs: descriptions of 4 and 5 characters
                // give 9, which is rejected.
                for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
                    contentLength += entry.getValue().descript.length();
                }

                if (contentLength < 10) {
                    Toast.makeText(this, "正文内容不能小于10个汉字", Toast.LENGTH_SHORT).show();
                    break;
                }

                // With no network the next step opens at once with null tags, skipping the tag
                // request.
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    toNextActivity(null);
                    break;
                }

                // The progress dialog is shown before the request, and both callbacks dismiss it.
                mCustomButterfly = CustomButterfly.show(this);
                requestDefaultTag();
                break;

            case R.id.publish_continue:
                // Preview gets the current title, products and tags without the length checks that
                // publishing applies.
                item.titleStr = et_title.getText().toString();
                item._productList = productList;
                item._tagList = tagList;
                Intent it = new Intent(this, PrewiewActivity.class);
                it.putExtra("bitmaps", item);
                it.putExtra("is_publish", false);
                startActivity(it);
                break;
        }

    }

    /**
     * Disables publish until a callback re-enables it, so repeated taps cannot start overlapping
     * requests. Each description is followed by " .", so paragraphs "a" and "b" send "a .b .". A
     * logged-out user sends an empty auth token.
     */
    private void requestDefaultTag() {
        publishBtn.setEnabled(false);
        String authtoken = "";
        if (YKCurrentUserManager.getInstance().isLogin()) {
            authtoken = YKCurrentUserManager.getInstance().getUser().getAuth();
        }

        String contentStr = "";
        for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
            contentStr = contentStr + entry.getValue().descript + " .";
        }

        Map<String, String> map = new HashMap<>();
        map.put("authtoken", authtoken);
        map.put("title", et_title.getText().toString());
        map.put("content", contentStr);

        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);

        new RetroFitUtil<ExperienceTags>(this, RetroFactory.getIstance().getStringService().getExperienceTags(requestBody))
                .request(new ResponseListener<ExperienceTags>() {
                    @Override
                    public void onSuccess(ExperienceTags experienceTags) {
                        toNextActivity(experienceTags);
                        // The button is re-enabled after the next activity has already been
                        // started.
                        publishBtn.setEnabled(true);
                        AppUtil.dismissDialogSafe(mCustomButterfly);
                    }

                    @Override
                    public void onFail() {
                        AppUtil.dismissDialogSafe(mCustomButterfly);
                        Toast.makeText(WritingExperienceActivity.this, "获取标签失败！", Toast.LENGTH_SHORT).show();
                        publishBtn.setEnabled(true);
                    }
                });
    }

    /**
     * The product and tag lists are attached to the item before it is serialized into the intent;
     * experienceTags is null on the offline path.
     */
    private void toNextActivity(ExperienceTags experienceTags) {
        item._productList = productList;
        item._tagList = tagList;
        Intent intent = new Intent(this, PublishNextActivity.class);
        intent.putExtra("bitmaps", item);
        intent.putExtra("experienceTags", experienceTags);
        startActivity(intent);
    }

    /*返回*/
    public void writingBack(View view) {
        back();
    }

    /**
     * Offers the exit sheet when no stored draft exists or there are unsaved edits, and otherwise
     * finishes directly. Example: after the save button, hasDraft is false and a draft exists, so
     * back closes at once.
     */
    private void back() {
        if (!canBack) {
            Toast.makeText(this, "正在上传，无法退出", Toast.LENGTH_SHORT).show();
        } else {
            if (!AppUtil.hasDraft(this) || hasDraft) {
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder()
                        .setTitle("确认退出吗？")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("保存草稿", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Passing true makes saveDraft close the editor after
                                        // storing.
                                        saveDraft(true);
                                    }
                                })
                        .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Confirm leaves without saving, and removeExperience runs
                                        // before finish.
                                        AppUtil.removeExperience(WritingExperienceActivity.this);
                                        finish();
                                    }
                                }).show();
            } else {
                finish();
            }
        }
    }

    public void clearFocuse() {
        for (EditText et : editTexts) {
            // The null check skips any missing field entry.
            if (et != null) {
                et.clearFocus();
            }
        }
    }

    /**
     * Stores the item with its current title under the logged-in user's id, which needs getUser()
     * to return a user. From the exit sheet it then closes; from the save button it stays and
     * shows a toast.
     */
    private void saveDraft(boolean isFinish) {
        String titleStr = et_title.getText().toString();
        item._productList = productList;
        item._tagList = tagList;

        String userId = YKCurrentUserManager.getInstance().getUser().getId();
        AppUtil.saveExperience(WritingExperienceActivity.this, userId, titleStr, item);
        if (isFinish) {
            finish();
        } else {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event) {
        // Back goes through back(). super.onKeyDown is not called for any key, so closing is left
        // to that method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode , resultCode , data);
        switch (requestCode) {
            // Request code 3 returns a product. A product whose ID is already listed only shows a
            // toast, but the scrolling and hasDraft below still run.
            case 3:
                if (resultCode == RESULT_OK) {
                    YKProduct product = (YKProduct) data.getSerializableExtra("product");
                    Boolean isAdd = true;
                    for (YKProduct pro : productList) {
                        if (pro.getID().equals(product.getID())) {
                            isAdd = false;
                            Toast.makeText(this, "该妆品已添加", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (isAdd) {
                        productList.add(product);
                        productAdapter.notifyDataSetChanged();
                    }
                    productGV.smoothScrollToPosition(productList.size());
                    // Scrolls down by the combined heights to bring the product row into view.
                    scrollView.scrollTo(0 , scrollView.getHeight() + productGV.getHeight() + tagRecycler.getHeight());
                    hasDraft = true;
                }
                break;
        }
        switch (resultCode) {
            // The tag result is recognised by result code 21 whatever the request code was. Its
            // name is checked against tags already listed and then against tags on images.
            case 21:
                YKTag tag = (YKTag) data.getSerializableExtra("tag");
                boolean isAdd = true;
                for (YKTag ytag : tagList) {
                    if (ytag.name.equals(tag.name)) {
                        isAdd = false;
                        Toast.makeText(this, "该标签已添加", Toast.LENGTH_SHORT).show();
                    }
                }
                // only the first paragraph's images are checked
                for (Map.Entry<String, PublishImage> entry : item.imageItem.entrySet()) {
                    for (YKStickerImage sticker : entry.getValue().imagelist) {
                        for (TagItem tagitem : sticker.tagItem) {
                            if (tagitem.name.equals(tag.name)) {
                                isAdd = false;
                                Toast.makeText(this, "图片已添加该标签", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Added only if neither check found the name; scrolling the row to its end
                    // shows the new tag.
                    if (isAdd) {
                        tagList.add(tag);
                        tagAdapter.notifyDataSetChanged();
                        tagRecycler.smoothScrollToPosition(tagList.size());
                    }
                    if (scrollView != null) {
                        // The 500 ms delay gives the layout time to grow before the scroll reads
                        // the content height.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Scrolls to the bottom of the scroll view's single child.
                                scrollView.smoothScrollTo(0 , scrollView.getChildAt(0).getHeight());
                            }
                        } , 500);
                    }

                    hasDraft = true;
                    break;
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch, the keyboard is hidden when the touch lands outside the focused
        // field. The event is always dispatched normally afterward.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v , ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token , InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 是否需要隐藏软键盘
     */
    private boolean isShouldHideInput(View v , MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window bounds. The inequalities are strict, so an edge counts as outside. Example: a
        // field at left 20 with width 100 keeps the keyboard for x = 50 but hides it for x = 20.
        boolean isHideInput = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0 , 0};
            //获取输入框当前的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                isHideInput = false;
            } else {
                isHideInput = true;
            }
        }
        return isHideInput;
    }

    @Override
    protected void onDestroy() {
        // Clears the global active flag, which the publish handler writes to the log.
        AppConstants.IS_ACTIVE = false;
        super.onDestroy();
    }
}
