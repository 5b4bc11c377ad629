/*
 * Lets the user page through the chosen images, filter the base image of each page on the GPU, and
 * place stickers and text labels on overlays above it. When the user continues, each page is
 * rendered to a file and publishItem goes to the next screen. The current* fields point at the
 * views of the page the ViewPager shows and are rebound on every page selection. Per-page
 * stickers, labels, flags and filter choices live in maps keyed by the page index as a decimal
 * string. The checked radio button picks which of three fragments is shown, and currentFragment
 * decides whether drags move stickers or labels. Saving runs on a worker thread and reports back
 * through mHandler with message 100 or 101.
 */
package com.calnelor.mrskin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calnelor.mrskin.GPUImage.GPUImage;
import com.calnelor.mrskin.GPUImage.GPUImageFilter;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.StickerPagerAdapter;
import com.calnelor.mrskin.fragment.FilterStickerFragment;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.PublishImage;
import com.calnelor.mrskin.model.data.YKStickerImage;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.sticker.Addon;
import com.calnelor.mrskin.sticker.ImageViewTouch;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.sticker.mode.TagItem;
import com.calnelor.mrskin.sticker.util.ActivityHelper;
import com.calnelor.mrskin.sticker.util.EffectUtil;
import com.calnelor.mrskin.sticker.util.FileUtils;
import com.calnelor.mrskin.sticker.util.GPUImageFilterTools;
import com.calnelor.mrskin.sticker.util.ImageUtils;
import com.calnelor.mrskin.sticker.util.StringUtils;
import com.calnelor.mrskin.sticker.weiget.LabelView;
import com.calnelor.mrskin.sticker.weiget.MyHighlightView;
import com.calnelor.mrskin.sticker.weiget.MyImageViewDrawableOverlay;
import com.calnelor.mrskin.util.AlertDialogUtil;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *贴图滤镜的activity。其中，贴图和标签放在上层，滤镜作用于底层。
 */
public class StickerFilterActivity extends FragmentActivity implements View.OnClickListener {

    public static final String IMAGE_LIST = "imagelist";
    /**
     * Intent extra key for the page to open first; onCreate reads it with a default of 0.
     */
    public static final String CURRENT_ITEM = "current_item";
    public static final String LABEL_IMAGE_LIST = "label_iamge_list";
    public static final int STICKER_FINISH = 102;
    private static final String TAG = StickerFilterActivity.class.getSimpleName();
    private CustomButterfly mCustomButterfly;
    private ViewPager mImagePager;
    private TextView stickeBack;
    private TextView mTitleTv;
    private TextView nextBtn;
    private RadioGroup mRGroup;//radioButtonGroup
    private RadioButton mFilterBtn;//滤镜
    private RadioButton mTagBtn;//标签
    private RadioButton mStickerBtn;//贴图
    /**
     * Taken from the "back" extra; when true, leaving without continuing also starts
     * SelectAllPictureActivity.
     */
    private boolean backToSelect = false;//点击返回时是否返回到选择图片界面
    private StickerPagerAdapter adapter;
    private PublishItem publishItem;
    /**
     * Set by every filter, sticker or label change and by drags; keyBack asks for confirmation
     * only when this is true.
     */
    private boolean isEdit = false;

    private Fragment filterFragment;
    private Fragment stickerFragment;
    private Fragment tagFragment;
    /**
     * Compared by identity with stickerFragment and tagFragment in the overlay callbacks, so the
     * visible tab decides what a touch may move or edit.
     */
    private Fragment currentFragment;
    /**
     * Maps a page index string to the position chosen in the filter list; onPageSelected restores
     * it and uses 0 for pages with no entry.
     */
    private HashMap<String, Integer> tempFilters = new HashMap<String, Integer>();
    private int currentPosition = 0;
    /**
     * The fields from here to currentDrawArea belong to the page at currentPosition and are
     * replaced together in onPageSelected and setFirstItem.
     */
    private ImageView currentGPUImageView;
    private ArrayList<TagItem> currentLInfoList;
    private ArrayList<LabelView> currentLabelist;
    private MyImageViewDrawableOverlay currentStickerOverlay;//画图的控件
    private ViewGroup currentDrawArea;//标签的控件
    /**
     * Cleared at the start of each save.
     */
    private ArrayList<Float> ratios = new ArrayList<Float>();
    /**
     * Set in onCreate from the application height minus the 50 dp title, taking two thirds of the
     * rest; GImageWidth is the full screen width.
     */
    public int GImageHeight;
    public int GImageWidth;
    public int titleHeight;
    /**************data*******************/
    HashMap<String, CopyOnWriteArrayList<MyHighlightView>> mStickers =
            new HashMap<String, CopyOnWriteArrayList<MyHighlightView>>();
    /**
     * Page index string to LabelView list, created together with mStickers in initMaps;
     * currentLabelist refers to the current page's list itself, so adding to it updates this map.
     */
    HashMap<String, ArrayList<LabelView>> mlabels = new HashMap<String, ArrayList<LabelView>>();
    /**
     * Last single-tap position on the overlay, recorded by onSingleTapConfirmed; addLabel uses it
     * for a tag whose stored x or y is -1.
     */
    private int clickX = 0;
    private int clickY = 0;
    /**
     * Marks pages whose stored TagItems have already become LabelViews, so onPageScrolled and
     * onPageSelected add them only once per page.
     */
    private HashMap<String, Boolean> isaddLabel = new HashMap<String, Boolean>();
    /**
     * Total image count across all PublishImage entries; it sizes the maps and the pager's
     * offscreen limit.
     */
    private int size = 0;

    /**
     * Created in a field initializer on the main thread, so it binds to the main looper;
     * savePicture posts to it from its worker thread, and the UI work below runs back on the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 100 means every page was saved: close the picture picker if it is still alive,
                // pass publishItem on to WritingExperienceActivity and close this screen.
                case 100:
                    if (SelectAllPictureActivity.instance != null) {
                        SelectAllPictureActivity.instance.finish();
                    }
                    nextBtn.setEnabled(true);
                    Intent intent = new Intent(StickerFilterActivity.this, WritingExperienceActivity.class);
                    intent.putExtra("bitmaps", publishItem);
                    startActivity(intent);
                    AppUtil.dismissDialogSafe(mCustomButterfly);
                    finish();
                    break;
                // 101 means writing a file failed: re-enable the button and drop the progress
                // dialog so the user can try again.
                case 101:
                    nextBtn.setEnabled(true);
                    AppUtil.dismissDialogSafe(mCustomButterfly);
                    Toast.makeText(StickerFilterActivity.this, "shibai", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("stickerActivity", "onCreat()");
        // Requesting a window feature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleHeight = MrSkinApplication.getApplication().dp2px(50);
        int contentHeight = MrSkinApplication.getApplication().getAPPHeight() - titleHeight;
        // Example: an app height of 1920 px with a 150 px title gives 1770 of content and an image
        // height of 1180.
        this.GImageHeight = contentHeight * 2 / 3;
        this.GImageWidth = MrSkinApplication.getApplication().getScreenWidth();
        setContentView(R.layout.activity_sticker_filter_layout);
        // The loop below dereferences this item directly, so the "bitmaps" extra must be present.
        publishItem = (PublishItem) getIntent().getSerializableExtra("bitmaps");
        backToSelect = getIntent().getBooleanExtra("back", false);

        //计算所有图片size
        for (Map.Entry<String, PublishImage> entry : publishItem.imageItem
                .entrySet()) {
            // Example: two entries holding 3 and 2 images give a size of 5, so the maps get the
            // keys "0" to "4".
            size = size + entry.getValue().imagelist.size();
        }
        currentPosition = getIntent().getIntExtra(CURRENT_ITEM, 0);

        // Both steps need size: initMaps creates one entry per page, and initView sets the pager's
        // offscreen limit from it.
        initMaps();
        initView();
    }

    /**
     * 对map的初始化
     */
    private void initMaps() {
        // Keys are built as "" + i, and every later lookup uses position + "" with the same
        // formatting, so both must stay plain decimal strings.
        for (int i = 0; i < size; i++) {
            mStickers.put("" + i,
                    new CopyOnWriteArrayList<MyHighlightView>());
            mlabels.put("" + i, new ArrayList<LabelView>());
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //标题
        mTitleTv = (TextView) findViewById(R.id.filter_title);
        FontFaceUtil.get(StickerFilterActivity.this).setFontFace(mTitleTv);
        //完成按钮
        nextBtn = (TextView) findViewById(R.id.filter_continue);
        FontFaceUtil.get(StickerFilterActivity.this).setFontFace(nextBtn);
        nextBtn.setOnClickListener(this);
        //返回按钮
        stickeBack = (TextView) findViewById(R.id.sticker_back);
        FontFaceUtil.get(StickerFilterActivity.this).setFontFace(stickeBack);

        //滑动图片区
        mImagePager = (ViewPager) findViewById(R.id.infromationFocusViewFlow);
        // The adapter keeps the page views and GPUImage objects that the rest of the activity
        // reads by position.
        adapter = new StickerPagerAdapter(this, publishItem.imageItem);
        mImagePager.setAdapter(adapter);
        // The item is set before switchListener is attached, so no onPageSelected fires for the
        // first page; setFirstItem and onPageScrolled cover that page instead.
        mImagePager.setCurrentItem(currentPosition);
        // Keeping all pages alive lets savePicture reach the overlay of every page through the
        // adapter, not only the pages near the current one.
        mImagePager.setOffscreenPageLimit(size);
        mImagePager.setOnPageChangeListener(switchListener);
        // Shows the 1-based page number against the page count, for example "2/5" style text from
        // the viewpager_indicator format.
        mTitleTv.setText(getString(R.string.viewpager_indicator, currentPosition + 1,
                mImagePager.getAdapter().getCount()));

        mRGroup = (RadioGroup) findViewById(R.id.filter_rg);//单选按钮组
        mRGroup.setOnCheckedChangeListener(changeListenre);//监听事件

        /****************设置字体********************************/
        mFilterBtn = (RadioButton) findViewById(R.id.filter_rb_filter);
        FontFaceUtil.get(StickerFilterActivity.this).setFontFace(mFilterBtn);
        mTagBtn = (RadioButton) findViewById(R.id.filter_rb_tag);
        FontFaceUtil.get(StickerFilterActivity.this).setFontFace(mTagBtn);
        mStickerBtn = (RadioButton) findViewById(R.id.filter_rb_ticker);
        FontFaceUtil.get(StickerFilterActivity.this).setFontFace(mStickerBtn);
        //默认选中滤镜项
        addDefaultTab();
    }

    /**
     * Binds the current* fields to page currentPosition in the same way onPageSelected does, for
     * the page that was shown without a selection event.
     */
    public void setFirstItem() {
        View currentPagerItem = adapter.getPrimaryItem(currentPosition);
        currentDrawArea = (ViewGroup) currentPagerItem.findViewById(R.id.tag_overlay);
        currentGPUImageView = (ImageView) currentPagerItem.findViewById(R.id.filter_item_image);
        setStickerOverlay(currentPagerItem);
        currentLInfoList = adapter.getCurrentStickerImage(currentPosition).tagItem;
        currentLabelist = mlabels.get("" + currentPosition);

    }

    //添加标签
    private void addLabels(int position) {
        // Reads the tag list of the page at currentPosition and adds each item with neeAdd false,
        // because these TagItems are already stored in that list.
        ArrayList<TagItem> labelItems = adapter.getCurrentStickerImage(currentPosition).tagItem;
        if (labelItems != null && labelItems.size() > 0) {
            for (int i = 0; i < labelItems.size(); i++) {
                addLabel(labelItems.get(i), false);
            }
        }

        // Set even when the page has no tags, so an empty page is not scanned again.
        isaddLabel.put(position + "", true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the presence of the new item is checked; the adapter is told to refresh, but
        // publishItem is not replaced.
        PublishItem tempItem = (PublishItem) intent.getSerializableExtra("bitmaps");
        if (tempItem != null) {
            Log.d("Test", "before" + tempItem.imageItem.toString());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called again on every page change, so the listeners are re-registered on that page's
     * overlay; the callbacks read the current* fields when an event fires.
     */
    public void setStickerOverlay(View mview) {
        currentStickerOverlay = (MyImageViewDrawableOverlay) mview.findViewById(R.id.drawable_overlay);
        currentStickerOverlay.setOnDrawableEventListener(new MyImageViewDrawableOverlay.OnDrawableEventListener() {

            @Override
            public void onMove(MyHighlightView view) {
                // Any sticker drag counts as an edit for the leave-confirmation dialog.
                StickerFilterActivity.this.isEdit = true;
                Log.i("filter", "onMove");
            }

            @Override
            public void onFocusChange(MyHighlightView newFocus, MyHighlightView oldFocus) {
                Log.i("filter", "onFocusChange");
            }

            // 按下StickerHightView触发
            @Override
            public void onDown(MyHighlightView view) {
                Log.i("filter", "onDown");
                // Stickers can only be dragged while the sticker tab is shown; on other tabs a
                // touch still lands on them but they stay put.
                if (currentFragment == stickerFragment) {
                    view.setMoveable(true);
                } else {
                    view.setMoveable(false);
                }
                // Stops the ViewPager from taking the gesture, so dragging an item does not swipe
                // to another page; the click callbacks release it again.
                mImagePager.requestDisallowInterceptTouchEvent(true);
            }

            //点击标签改变标签直线的左右
            @Override
            public void onClick(LabelView label) {
                Log.i("filter", "onClick--LabelView");
                mImagePager.requestDisallowInterceptTouchEvent(false);
                // In the tag tab, a tap flips the label to the other side and writes the new side
                // into its TagItem, so the saved data matches the view.
                if (currentFragment == tagFragment) {
                    TagItem item = label.getTagInfo();
                    item.setLeft(!item.isLeft());
                    label.changeDirection(item.isLeft(), label);
                    isEdit = true;
                }

            }

            @Override
            public void onClick(MyHighlightView view) {
                Log.i("filter", "onClick--MyHighlightView");
                mImagePager.requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onDown(LabelView label) {
                mImagePager.requestDisallowInterceptTouchEvent(true);
                Log.i("filter", "onDown--LabelView");
                // Labels follow the same rule as stickers: they can only be dragged in the tag
                // tab.
                if (currentFragment == tagFragment) {
                    label.moveable = true;
                    isEdit = true;
                } else {
                    label.moveable = false;
                }
            }

            @Override
            public void onLongClick(final LabelView label) {
                // In the tag tab, a long press shows an alert; its confirm handler removes the
                // label from the overlay and from both page lists.
                if (currentFragment == tagFragment) {
                    ActivityHelper ah = new ActivityHelper(StickerFilterActivity.this);
                    ah.alert("温馨提示", "是否需要删除该标签！", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EffectUtil.removeLabelEditable(currentStickerOverlay,
                                    currentDrawArea, label);
                            // Removes the view and its TagItem from the current page's lists,
                            // keeping the label count and the page's tag data in step with the
                            // screen.
                            currentLabelist.remove(label);
                            currentLInfoList.remove(label.getTagInfo());
                            isEdit = true;
                        }
                    }, "取消", null);
                }
            }

            @Override
            public void onOverlayClick() {
                // In the tag tab, a tap on empty overlay opens the tag search; onActivityResult
                // handles the answer by its result code.
                if (currentFragment == tagFragment) {
                    Intent intent = new Intent(StickerFilterActivity.this,
                            SearchTagActivity.class);
                    intent.putExtra("pic", "pic");
                    startActivityForResult(intent, 20);
                }
            }
        });


        currentStickerOverlay.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {

            @Override
            public void onSingleTapConfirmed() {
                // Records the tapped scroll coordinates of the overlay for the next label whose
                // stored position is -1.
                clickX = (int) currentStickerOverlay.getmLastMotionScrollX();
                clickY = (int) currentStickerOverlay.getmLastMotionScrollY();
                currentDrawArea.postInvalidate();
            }
        });
    }

    /**
     * 滑动图片监听事件
     */
    private ViewPager.OnPageChangeListener switchListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Adds the stored labels once scrolling reports the shown page, which also covers the
            // first page that receives no onPageSelected.
            if (isaddLabel.get(position + "") == null && position == currentPosition) {
                addLabels(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            View mView;
            Log.i("onPageSelected()", "" + position);
            // Every current* field is switched to the new page before setStickerOverlay, because
            // the overlay callbacks and later edits use them.
            currentPosition = position;
            mView = adapter.getPrimaryItem(position);
            currentGPUImageView = (ImageView) mView.findViewById(R.id.filter_item_image);
            currentDrawArea = (ViewGroup) mView.findViewById(R.id.tag_overlay);
            currentLInfoList = adapter.getCurrentStickerImage(position).tagItem;
            currentLabelist = mlabels.get(currentPosition + "");

            setStickerOverlay(mView);

            mTitleTv.setText(getString(R.string.viewpager_indicator, position + 1,
                    mImagePager.getAdapter().getCount()));

            // Moves the filter list selection to this page's saved position, or 0 for a page never
            // filtered; the filter applied to the image itself is not changed here.
            if (filterFragment != null) {
                if (tempFilters.get(position + "") == null) {
                    ((FilterStickerFragment) filterFragment).reSetFilter(0);
                } else {
                    ((FilterStickerFragment) filterFragment).reSetFilter(
                            tempFilters.get(position + ""));
                }
            }

            // Converts a page's stored tags to labels on its first selection.
            if (isaddLabel.get(currentPosition + "") == null) {
                addLabels(position);
            }
        }
    };

    //RadioButton选中状态改变时，调用其中的方法
    private RadioGroup.OnCheckedChangeListener changeListenre = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Finds the fragments by tag, hides all three, then shows the one for the checked
            // button, creating and adding it the first time; all of this goes into one
            // transaction.
            FragmentManager fm = getSupportFragmentManager();
            // 开启Fragment事务
            FragmentTransaction ft = fm.beginTransaction();
            //隐藏各个Fragment
            filterFragment = fm.findFragmentByTag("filter");
            stickerFragment = fm.findFragmentByTag("sticker");
            tagFragment = fm.findFragmentByTag("tag");

            if (filterFragment != null) {
                ft.hide(filterFragment);
            }

            if (stickerFragment != null) {
                ft.hide(stickerFragment);
            }

            if (tagFragment != null) {
                ft.hide(tagFragment);
            }

            //选中状态
            switch (checkedId) {
                case R.id.filter_rb_filter:
                    if (filterFragment == null) {
                        // Each tab is a FilterStickerFragment built with its own mode argument and
                        // found again later by the tag given to add.
                        filterFragment = new FilterStickerFragment(1);
                        ft.add(R.id.filter_tab_container, filterFragment, "filter");
                    } else {
                        ft.show(filterFragment);
                    }
                    currentFragment = filterFragment;
                    // Leaving the sticker tab hides the handles of the page's first sticker and
                    // clears the overlay selection; only index 0 of the list is looked at.
                    if (mStickers.get(currentPosition + "").size() > 0
                            && mStickers.get(currentPosition + "").get(0) != null) {
                        mStickers.get(currentPosition + "").get(0).showAnchors(false);
                        currentStickerOverlay.setSelectedHighlightView(null);
                    }
                    break;
                case R.id.filter_rb_tag:
                    if (tagFragment == null) {
                        tagFragment = new FilterStickerFragment(3);
                        ft.add(R.id.filter_tab_container, tagFragment, "tag");
                    } else {
                        ft.show(tagFragment);
                    }
                    currentFragment = tagFragment;
                    if (mStickers.get(currentPosition + "").size() > 0
                            && mStickers.get(currentPosition + "").get(0) != null) {
                        mStickers.get(currentPosition + "").get(0).showAnchors(false);
                        currentStickerOverlay.setSelectedHighlightView(null);
                    }
                    break;
                case R.id.filter_rb_ticker:
                    if (stickerFragment == null) {
                        stickerFragment = new FilterStickerFragment(2);
                        ft.add(R.id.filter_tab_container, stickerFragment, "sticker");
                    } else {
                        ft.show(stickerFragment);
                    }
                    // Entering the sticker tab selects the page's first sticker again and shows
                    // its handles, so it can be dragged right away.
                    if (mStickers.get(currentPosition + "").size() > 0
                            && mStickers.get(currentPosition + "").get(0) != null) {
                        mStickers.get(currentPosition + "").get(0).showAnchors(true);
                        currentStickerOverlay
                                .setSelectedHighlightView(mStickers
                                        .get(currentPosition + "").get(0));
                    }
                    currentFragment = stickerFragment;
                    break;

                default:
                    break;
            }
            // 不要忘记提交
            ft.commit();
        }
    };

    /**
     * 为当前图片应用滤镜，并记录所选滤镜的位置
     */
    public void reSetFilter(GPUImageFilterTools.FilterType type, float ratio, int position) {
        // Builds a filter of the given type, adjusts it by ratio, applies it to this page's
        // GPUImage and shows the rendered bitmap in the base ImageView. Stickers and labels sit on
        // overlays above, so they stay unfiltered. Rendering happens synchronously on the calling
        // thread.
        GPUImage gpuImage = adapter.getCurrentGpuImage(currentPosition + "");
        GPUImageFilter filter = GPUImageFilterTools.createFilterForType(this, type);
        GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        mFilterAdjuster.adjust(ratio);
        gpuImage.setFilter(filter);
        currentGPUImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
        // Stores the list position, not the filter, so onPageSelected can mark the same entry when
        // the user returns to this page.
        tempFilters.put(currentPosition + "", position);
        isEdit = true;
    }

    //添加贴纸
    public void reSticker(Addon sticker) {
        // EffectUtil puts the sticker on the current overlay and records it in this page's list,
        // which savePicture later draws into the output.
        EffectUtil.addStickerImage(currentStickerOverlay, this, sticker,
                mStickers.get(currentPosition + ""),
                new EffectUtil.StickerCallback() {

                    @Override
                    public void onRemoveSticker(Addon info) {

                    }
                });
        isEdit = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("stickerActivity", "onResume()");
    }

    //默认Tab设置
    private void addDefaultTab() {
        // Adds the filter fragment directly instead of going through the radio listener, so the
        // filter panel is shown from the start and currentFragment is set.
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction ft = fm.beginTransaction();
        filterFragment = fm.findFragmentByTag("filter");
        filterFragment = new FilterStickerFragment(1);
        ft.add(R.id.filter_tab_container, filterFragment, "filter");
        // 不要忘记提交
        ft.commit();
        currentFragment = filterFragment;
    }

    /**
     * 为图片添加标签
     */
    private void addLabel(TagItem mTagItem, final boolean neeAdd) {

        // At most 10 labels per page are counted through currentLabelist; at 10 or more this
        // method adds nothing.
        if (currentLabelist.size() < 10) {
            int x, y;
            // -1 marks a coordinate that was never placed. Example: a stored position of (-1, 240)
            // with a last tap at (100, 300) places the label at (100, 240).
            if ((int) mTagItem.getX() == -1) {
                x = clickX;
            } else {
                x = (int) mTagItem.getX();
            }

            if ((int) mTagItem.getY() == -1) {
                y = clickY;
            } else {
                y = (int) mTagItem.getY();
            }
            final LabelView label = new LabelView(StickerFilterActivity.this);
            label.init(mTagItem);

            EffectUtil.addLabelEditable(currentStickerOverlay, currentDrawArea, label, x, y);
            final TagItem item = label.getTagInfo();
            // The label's measured width is known only after layout, so its size is written into
            // the TagItem just before its first draw.
            ViewTreeObserver vto = label.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // 绘制前根据标签实际测量宽度记录标签尺寸
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes it run only once, even if the label is
                    // drawn again.
                    label.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Example: a measured width of 300 with dp2px(11) = 33 gives 267; a name of 10
                    // characters or fewer then adds dp2px(5) = 15 for 282. Longer names keep 267
                    // and leave height unchanged.
                    item.width = label.getMeasuredWidth()
                            - MrSkinApplication.getApplication().dp2px(11);
                    if (item.getName().length() <= 10) {
                        item.width = item.width
                                + MrSkinApplication.getApplication().dp2px(5);
                        item.height = MrSkinApplication.getApplication().dp2px(2);
                    }
                    // Returning true lets this frame draw.
                    return true;
                }
            });

            // Only new labels are appended; labels restored from the stored list are already
            // present in currentLInfoList.
            if (neeAdd) {
                currentLInfoList.add(item);
                currentLabelist.add(label);
            }
        }
    }

    //标签选择完回来，重新添加标签
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on resultCode, not requestCode: 21 brings back a chosen tag, 31 closes this
        // screen and 41 carries draft title and content.
        switch (resultCode) {
            case 21:// 标签
                // data is used without a null check in this branch, so code 21 must come with a
                // "tag" extra.
                YKTag mLabel = (YKTag) data.getSerializableExtra("tag");
                // A tag with an empty name is dropped and nothing is marked as edited.
                if (StringUtils.isNotEmpty(mLabel.name)) {
                    TagItem item = new TagItem(mLabel.tagType,
                            mLabel.name);
                    item.setId(mLabel.id);
                    item.tagType = mLabel.tagType;
                    item.setOriginal_id(mLabel.original_id);
                    item.catalog_id = mLabel.catalog_id;
                    item.setLeft(true);

                    // neeAdd is true so the new label joins both the page's TagItem list and its
                    // LabelView list.
                    addLabel(item, true);
                    isEdit = true;
                }
                break;
            case 31:
                finish();
                break;
            case 41:
                if (data != null) {
                    // Kept in tempTitle and tempContent only when data is present.
                    tempTitle = data.getStringExtra("temp_title");
                    tempContent = data.getStringExtra("temp_content");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-enables the picker's confirm button before leaving, then takes the same path as the back
     * key.
     */
    public void sitckerBack(View v) {
        if (SelectAllPictureActivity.selectOk != null) {
            SelectAllPictureActivity.selectOk.setEnabled(true);
        }
        keyBack();
    }

    private String tempTitle;
    private String tempContent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows a progress dialog the user cannot cancel and saves on a new thread, because
            // rendering full-size bitmaps and writing files would block the UI.
            case R.id.filter_continue:
                Log.d(TAG,"click");
                mCustomButterfly = CustomButterfly.show(StickerFilterActivity.this);
                mCustomButterfly.setCancelable(false);
                //图片保存到本地
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        savePicture();

                    }
                }).start();
                // The button stays disabled until mHandler gets 101 and re-enables it, or gets 100
                // and the screen finishes, so one save runs at a time.
                nextBtn.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * keyBack事件
     */
    private void keyBack() {
        // Without edits the screen closes at once, returning to the picker first when backToSelect
        // is set; with edits the same exit happens only after the user confirms.
        if (!isEdit) {
            if (backToSelect) {
                // 跳转到选择图片
                Intent intent = new Intent(this, SelectAllPictureActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            AlertDialogUtil.cancelDialog(this, R.string.Alert_cancel_message, new AlertDialogUtil.AlertDialogClick() {
                @Override
                public void positiveClick() {
                    if (backToSelect) {
                        // 跳转到选择图片
                        Intent intent = new Intent(StickerFilterActivity.this, SelectAllPictureActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }

                @Override
                public void negativeClick() {

                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            break;
                        case -1:
                            break;

                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * 保存图片到本地
     */
    private void savePicture() {
        // For each page i, the overlay, GPUImage and YKStickerImage are fetched from the adapter
        // by index, and the result is drawn into a new bitmap and written to a file.
        ratios.clear();

        for (int i = 0; i < adapter.getItemViewList().size(); i++) {
            MyImageViewDrawableOverlay mImageViewDrawableOverlay = (MyImageViewDrawableOverlay) adapter.getItemViewList().get(i + "").findViewById(R.id.drawable_overlay);
            GPUImage image = adapter.getCurrentGpuImage(i + "");
            YKStickerImage OrienItem = (YKStickerImage) adapter.getImageSize().get(i);
            Bitmap outBitmap = null;
            RectF mRectF = null;
            Log.e("Test", "图片realHeight = " + OrienItem.realHeight + ",image.realWidth = " + OrienItem.realWidth);
            Log.e("Test", "控件 getHeight= " + mImageViewDrawableOverlay.getHeight()
                    + ",getWidth=" + mImageViewDrawableOverlay.getWidth());
            // An image smaller than its on-screen size in either dimension is output at the
            // on-screen size; otherwise it is output at its real size. Example: real 600x800 with
            // on-screen 1080x1440 gives 1080x1440 output.
            if (OrienItem.realHeight < OrienItem.GHeight || OrienItem.realWidth < OrienItem.GWidth) {
                outBitmap = Bitmap.createBitmap((int) OrienItem.GWidth,
                        (int) OrienItem.GHeight,
                        Bitmap.Config.ARGB_8888);
                mRectF = new RectF(0, 0, OrienItem.GWidth, OrienItem.GHeight);
                Log.e("TestG", "create getHeight= " + OrienItem.GHeight
                        + ",getWidth=" + OrienItem.GWidth);
            } else {
                outBitmap = Bitmap.createBitmap(OrienItem.realWidth,
                        OrienItem.realHeight,
                        Bitmap.Config.ARGB_8888);
                mRectF = new RectF(0, 0, OrienItem.realWidth, OrienItem.realHeight);
                Log.e("TestR", "create getHeight= " + OrienItem.realHeight
                        + ",getWidth=" + OrienItem.realWidth);
            }
            Canvas cv = new Canvas(outBitmap);

            // The filtered base bitmap is stretched over the whole output rectangle, so the output
            // size, not the source size, sets the resolution.
            cv.drawBitmap(image.getBitmapWithFilterApplied(), null,
                    mRectF, null);
            // Scaling before the stickers are drawn maps positions taken on the on-screen image
            // onto a larger output. Example: real 2160x2880 with on-screen 1080x1440 scales by 2
            // in each axis.
            if (OrienItem.realHeight > OrienItem.GHeight
                    || OrienItem.realWidth > OrienItem.GWidth) {
                cv.scale(OrienItem.realWidth / OrienItem.GWidth,
                        OrienItem.realHeight / OrienItem.GHeight);
            }
            // Draws this page's stickers from mStickers onto the canvas above the filtered image.
            EffectUtil.applyOnSave(cv, mImageViewDrawableOverlay,
                    mStickers.get("" + i));

            String file = null;
            try {
                Log.i("cover", OrienItem.nativePath);
                // A path containing "stickercamera" is overwritten in place; any other source gets
                // a new timestamp-named .jpg under the photo save path, so the picked original
                // stays unchanged.
                if (OrienItem.nativePath.contains("stickercamera")) {
                    file = ImageUtils.saveToFile(//相机拍摄的图片直接覆盖原图
                            OrienItem.nativePath, false, outBitmap);
                } else {
                    file = ImageUtils.saveToFile (FileUtils.getInst().
                            getPhotoSavedPath()+ System.currentTimeMillis()+".jpg", false,outBitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The first failed write posts 101 and stops the loop; pages saved before it keep
                // their new nativePath.
                mHandler.sendEmptyMessage(101);
                return;
            }

            //保存图片路径
            OrienItem.nativePath = file;
        }
        // Posted only after every page is saved, which triggers the hand-off to the next screen.
        mHandler.sendEmptyMessage(100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The back key goes through keyBack, so unsaved edits ask for confirmation.
            case KeyEvent.KEYCODE_BACK:
                keyBack();
                break;


            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops the pager reference before the framework teardown.
        mImagePager = null;
        super.onDestroy();
    }

}
