/*
 * Lets the user decorate a set of chosen images with filters, stickers and tags before publishing,
 * showing one image per ViewPager page. Selecting a page refreshes the current* fields (image
 * view, tag container, sticker overlay, label lists); the three tab fragments and the overlay
 * touch callbacks work only through those fields, so they must be set before any edit. Stickers
 * and labels live in maps keyed by page index as a string, with one entry per image created in
 * onCreate. Pressing continue renders each page with its filter and stickers into a bitmap on a
 * background thread, writes it to a file, and reports back through mHandler, which opens the
 * writing screen on success.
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
 * Handles only one click, the continue button; the back text view calls sitckerBack from its
 * layout handler instead.
 */
public class StickerFilterActivity2 extends FragmentActivity implements
		View.OnClickListener {
	private StickerPagerAdapter adapter;
	/**
	 * Public keys and codes for other screens to use; this class itself only reads CURRENT_ITEM.
	 */
	public static final int STICKER_FINISH = 0x66;
	public static final String IMAGE_LIST = "imagelist";
	public static final String CURRENT_ITEM = "current_item";
	public static final String LABEL_IMAGE_LIST = "label_iamge_list";
	private PublishItem publishItem;
	private ViewPager mImagePager;
	private TextView mTitleTv;
	private TextView nextBtn;
	private TextView stickeBack;
	private RadioButton mFilterBtn, mTagBtn, mStickerBtn;
	private RadioGroup mRGroup;
	private Fragment filterFragment;
	private Fragment stickerFragment;
	private Fragment tagFragment;
	private Fragment currentFragment;
	private String tempTitle, tempContent;
	/**
	 * True when the screen was opened with the "back" extra, so leaving it reopens the picture
	 * picker.
	 */
	private boolean backToSelect = false;
	/**
	 * Set by any filter, sticker or label change; keyBack asks for confirmation only when it is
	 * true.
	 */
	private boolean isEdit=false;
	private CustomButterfly mCustomButterfly;
	/**
	 * Page index as a string mapped to the filter index chosen for that page, so the filter tab
	 * can show the right selection when the page is shown again.
	 */
	private HashMap<String, Integer> tempFilters = new HashMap<String, Integer>();
	private int currentPosition = 0;
	private ArrayList<Float> ratios = new ArrayList<Float>();
	/** 当前选中的图片所有贴纸 */
	HashMap<String, CopyOnWriteArrayList<MyHighlightView>> mStickers = new HashMap<String, CopyOnWriteArrayList<MyHighlightView>>();
	/** 当前选择的图片的所有标签 */
	HashMap<String, ArrayList<LabelView>> mlabels = new HashMap<String, ArrayList<LabelView>>();
	/**
	 * Derived in onCreate from the screen size; public so other code can size image views the same
	 * way.
	 */
	public  int GImageHeight;
	public int GImageWidth;
	/**
	 * Scroll position of the last single tap on the overlay, used as the spot for a new label
	 * whose coordinates are -1.
	 */
	private int clickX = 0;
	private int clickY = 0;
	public int titleHeight;
	/** 是否已经添加过标签 */
	private HashMap<String, Boolean> isaddLabel = new HashMap<>();
	/** 当前图片 */
	private ImageView currentGPUImageView;
	/** 标签和标签的容器 */
	private ViewGroup currentDrawArea;
	/** 贴纸和贴纸的容器 */
	private MyImageViewDrawableOverlay currentStickerOverlay;
	/** 当前图片的标签缓存 */
	private ArrayList<LabelView> currentLabelist;
	/** 当前图片的标签信息 */
	private ArrayList<TagItem> currentLInfoList;
	/**
	 * Total image count over all PublishImage groups; it sets how many map entries are made and
	 * how many pages the pager keeps alive.
	 */
	private int size = 0;
	private static final String TAG = StickerFilterActivity2.class
			.getSimpleName();

	/**
	 * Receives the outcome of savePicture, which runs on a worker thread, so that dialogs, views
	 * and activity changes happen on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success: closes the picker screen, passes the same publishItem on to the writing
			// screen and closes this one.
			case 100:
				SelectAllPictureActivity.instance.finish();
				nextBtn.setEnabled(true);
				Intent intent = new Intent(StickerFilterActivity2.this,
						WritingExperienceActivity.class);
				intent.putExtra("bitmaps", publishItem);
				startActivity(intent);
				AppUtil.dismissDialogSafe(mCustomButterfly);
				finish();
				break;
			// Failure: keeps the user here and re-enables the continue button so saving can be
			// tried again.
			case 101:
				AppUtil.dismissDialogSafe(mCustomButterfly);
				nextBtn.setEnabled(true);
				Toast.makeText(StickerFilterActivity2.this, "shibai",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The image area takes two thirds of the screen height left below a 50dp title bar; for
		// example with an app height of 1920px and 50dp = 150px, 1770 * 2 / 3 gives 1180px.
		titleHeight = MrSkinApplication.getApplication().dp2px(50);
		int contentHeight = MrSkinApplication.getApplication().getAPPHeight()
				- titleHeight;
		GImageHeight = contentHeight * 2 / 3;
		GImageWidth = MrSkinApplication.getApplication().getScreenWidth();
		setContentView(R.layout.activity_sticker_filter_layout);
		publishItem = (PublishItem) getIntent().getSerializableExtra("bitmaps");
		backToSelect = getIntent().getBooleanExtra("back", false);
		// Images are grouped in imageItem, so the page count is the sum of every group's list
		// size.
		for (Map.Entry<String, PublishImage> entry : publishItem.imageItem
				.entrySet()) {
			size += entry.getValue().imagelist.size();
		}
		currentPosition = getIntent().getIntExtra(CURRENT_ITEM, 0);
		// Maps must be filled before the views, because the listeners read mStickers and mlabels
		// by page key straight away.
		initMaps();
		initView();
	}

	/**
	 * Creates an empty sticker list and label list for keys "0" to size-1; any page index outside
	 * this range gets null from the maps.
	 */
	private void initMaps() {
		for (int i = 0; i < size; i++) {
			mStickers.put(i + "", new CopyOnWriteArrayList<MyHighlightView>());
			mlabels.put(i + "", new ArrayList<LabelView>());
		}
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.filter_title);
		FontFaceUtil.get(this).setFontFace(mTitleTv);
		nextBtn = (TextView) findViewById(R.id.filter_continue);
		FontFaceUtil.get(this).setFontFace(nextBtn);
		nextBtn.setOnClickListener(this);
		stickeBack = (TextView) findViewById(R.id.sticker_back);
		FontFaceUtil.get(this).setFontFace(stickeBack);
		mImagePager = (ViewPager) findViewById(R.id.infromationFocusViewFlow);

		adapter = new StickerPagerAdapter(this, publishItem.imageItem);
		mImagePager.setAdapter(adapter);
		mImagePager.setCurrentItem(currentPosition);
		// Keeping every page alive means no page view, with its overlay and added labels, is
		// rebuilt while the user swipes between images.
		mImagePager.setOffscreenPageLimit(size);
		mImagePager.setOnPageChangeListener(switchListener);
		mTitleTv.setText(getString(R.string.viewpager_indicator, currentPosition
				+ 1, mImagePager.getAdapter().getCount()));

		mRGroup = (RadioGroup) findViewById(R.id.filter_rg);
		mRGroup.setOnCheckedChangeListener(changeListenre);
		mFilterBtn = (RadioButton) findViewById(R.id.filter_rb_filter);
		FontFaceUtil.get(this).setFontFace(mFilterBtn);
		mTagBtn = (RadioButton) findViewById(R.id.filter_rb_tag);
		FontFaceUtil.get(this).setFontFace(mTagBtn);
		mStickerBtn = (RadioButton) findViewById(R.id.filter_rb_ticker);
		FontFaceUtil.get(this).setFontFace(mStickerBtn);
		addDefaultTab();
	}

	/**
	 * Binds the current* fields to the page at currentPosition; it must run once that page view
	 * exists, because the pager only calls onPageSelected on a change of page.
	 */
	public void setFirstItem() {
		View currentPagerItem = adapter.getPrimaryItem(currentPosition);
		currentDrawArea = (ViewGroup) currentPagerItem
				.findViewById(R.id.tag_overlay);
		currentGPUImageView = (ImageView) currentPagerItem
				.findViewById(R.id.filter_item_image);

		setStickerOverlay(currentPagerItem);
		currentLInfoList = adapter.getCurrentStickerImage(currentPosition).tagItem;
		currentLabelist = mlabels.get(currentPosition + "");
	}

	/**
	 * Draws the tags already stored on the current image as labels, and records the given position
	 * so the pager listener never adds them a second time.
	 */
	private void addLabels(int position) {
		ArrayList<TagItem> labelItems = adapter
				.getCurrentStickerImage(currentPosition).tagItem;

		if (labelItems != null && labelItems.size() > 0) {
			for (int i = 0; i < labelItems.size(); i++) {
				// reAdd is false because these TagItems are already in the image's tag list and
				// must not be appended again.
				addLabel(labelItems.get(i), false);
			}
		}
		isaddLabel.put(position + "", true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PublishItem tempItem = (PublishItem) intent
				.getSerializableExtra("bitmaps");

		if (tempItem != null) {
			Log.d("Test", "before" + tempItem.imageItem.toString());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Connects the touch callbacks of one page's sticker overlay to this activity; it is called
	 * again on every page change, so the callbacks always act on the current page's fields.
	 */
	public void setStickerOverlay(View view) {
		currentStickerOverlay = (MyImageViewDrawableOverlay) view
				.findViewById(R.id.drawable_overlay);
		currentStickerOverlay
				.setOnDrawableEventListener(new MyImageViewDrawableOverlay.OnDrawableEventListener() {

					@Override
					public void onMove(final MyHighlightView sticker) {
						isEdit = true;
						Log.i("filter", "onMove");
					}

					@Override
					public void onFocusChange(MyHighlightView newFocus,
							MyHighlightView oldFocus) {
						Log.i("filter", "onFocusChange");
					}

					@Override
					public void onDown(MyHighlightView item) {
						Log.i("filter", "onDown");
						// Stickers can be dragged only while the sticker tab is open; in other
						// tabs they just receive the touch.
						if (currentFragment == stickerFragment) {
							item.setMoveable(true);
						} else {
							item.setMoveable(false);
						}
						// Stops the pager from taking the gesture as a swipe while an item is
						// held; the click callbacks let it intercept again.
						mImagePager.requestDisallowInterceptTouchEvent(true);
					}

					@Override
					public void onClick(LabelView label) {
						Log.i("filter", "onClick--LabelView");
						mImagePager.requestDisallowInterceptTouchEvent(false);
						if (currentFragment == tagFragment) {
							TagItem tagInfo = label.getTagInfo();
							// Tapping a label in the tag tab flips which side its pointer faces,
							// storing the flag in the TagItem so it stays with the tag data.
							tagInfo.setLeft(tagInfo.isLeft() ? false : true);
							label.changeDirection(tagInfo.isLeft(), label);// 修改标签渲染
							isEdit = true;
						}
					}

					@Override
					public void onClick(MyHighlightView view) {
						Log.i("filter", "onClick--MyHighlightView");
						mImagePager.requestDisallowInterceptTouchEvent(false);
					}

					@Override
					public void onDown(final LabelView label) {
						mImagePager.requestDisallowInterceptTouchEvent(true);
						Log.i("filter", "onDown--LabelView");
						if (currentFragment == tagFragment) {
							label.moveable = true;
							isEdit = true;
						} else {
							label.moveable = false;
						}

					}

					// In the tag tab a long press asks before deleting; on confirm the label
					// leaves the screen, the view cache and the tag list together, so that all
					// three stay in step.
					@Override
					public void onLongClick(final LabelView label) {
						if (currentFragment == tagFragment) {
							ActivityHelper helper = new ActivityHelper(
									StickerFilterActivity2.this);
							helper.alert("温馨提示", "是否需要删除该标签！", "确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											EffectUtil.removeLabelEditable(
													currentStickerOverlay,
													currentDrawArea, label);
											currentLabelist.remove(label);
											currentLInfoList.remove(label
													.getTagInfo());
											isEdit = true;
										}
									}, "取消", null);
						}
					}

					// A tap on an empty part of the overlay in the tag tab opens tag search; its
					// result comes back in onActivityResult with result code 21.
					@Override
					public void onOverlayClick() {
						if (currentFragment == tagFragment) {
							Intent intent = new Intent(
									StickerFilterActivity2.this,
									SearchTagActivity.class);
							startActivityForResult(intent, 20);
						}
					}

				});
		currentStickerOverlay
				.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
					@Override
					public void onSingleTapConfirmed() {
						// The tap point is kept for addLabel, which places a new tag from search
						// there when the tag has no coordinates of its own.
						clickX = (int) currentStickerOverlay
								.getmLastMotionScrollX();
						clickY = (int) currentStickerOverlay
								.getmLastMotionScrollY();
						currentDrawArea.postInvalidate();

					}
				});
	}

	/**
	 * Applies filter type with strength degree to the current page's GPUImage and shows the
	 * filtered bitmap; position is the filter index recorded for that page.
	 */
	public void reSetFilter(GPUImageFilterTools.FilterType type, float degree, int position) {
		GPUImage gpuImage = adapter.getCurrentGpuImage(currentPosition + "");
		final GPUImageFilter filter = GPUImageFilterTools.createFilterForType(
				this, type);
		GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
				filter);
		mFilterAdjuster.adjust(degree);
		gpuImage.setFilter(filter);
		currentGPUImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
		tempFilters.put(currentPosition + "", position);
		isEdit = true;
	}

	/**
	 * Adds the sticker to the current page's overlay and its sticker list, which savePicture later
	 * draws into the saved image.
	 */
	public void reSticker(final Addon sticker) {
		EffectUtil.addStickerImage(currentStickerOverlay, this, sticker,
				mStickers.get(currentPosition + ""),
				new EffectUtil.StickerCallback() {
					@Override
					public void onRemoveSticker(Addon addon) {
					}
				});
		isEdit = true;
	}

	/**
	 * Opens the filter tab on start, without a radio button change, so that currentFragment is set
	 * before any touch arrives.
	 */
	private void addDefaultTab() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		filterFragment = fm.findFragmentByTag("filter");
		filterFragment = new FilterStickerFragment(1);
		ft.add(R.id.filter_tab_container, filterFragment, "filter");
		ft.commit();
		currentFragment = filterFragment;
	}

	private ViewPager.OnPageChangeListener switchListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Adds the current image's stored tags the first time this page takes part in a
			// scroll, and only when the scrolled page is the current one.
			if (isaddLabel.get(position + "") == null
					&& position == currentPosition) {
				addLabels(position);
			}

		}

		@Override
		public void onPageSelected(int pisition) {
			Log.i("onPageSelected()", pisition + "");
			// Every current* field below is re-pointed to the new page before anything else, since
			// the tabs and overlay callbacks act on them.
			currentPosition = pisition;

			View view = adapter.getPrimaryItem(pisition);

			currentGPUImageView = (ImageView) view
					.findViewById(R.id.filter_item_image);
			currentDrawArea = (ViewGroup) view.findViewById(R.id.tag_overlay);

			currentLInfoList = (adapter.getCurrentStickerImage(currentPosition)).tagItem;
			currentLabelist = mlabels.get(currentPosition + "");
			setStickerOverlay(view);
			mTitleTv.setText(getString(R.string.viewpager_indicator,
					currentPosition + 1, mImagePager.getAdapter().getCount()));
			// Pages without a saved choice set the filter tab back to index 0.
			if (filterFragment != null) {
				if (tempFilters.get(pisition + "") == null) {
					((FilterStickerFragment) filterFragment).reSetFilter(0);
				} else {
					((FilterStickerFragment) filterFragment)
							.reSetFilter(tempFilters.get(pisition + ""));
				}
			}
			// A page that gets selected without first being scrolled still gets its stored tags
			// here.
			if (isaddLabel.get(currentPosition + "") == null) {
				addLabels(pisition);
			}
		}
	};
	/**
	 * Swaps the bottom tabs by hiding all three fragments and then showing or creating the chosen
	 * one in one transaction, so only one tab is visible after commit.
	 */
	private RadioGroup.OnCheckedChangeListener changeListenre = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int resId) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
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
			switch (resId) {
			case R.id.filter_rb_filter:
				if (filterFragment == null) {
					filterFragment = new FilterStickerFragment(1);
					ft.add(R.id.filter_tab_container, filterFragment, "filter");
				} else {
					ft.show(filterFragment);
				}
				currentFragment = filterFragment;
				// Leaving sticker editing hides the handles on the first sticker of the page and
				// clears the overlay selection.
				if (mStickers.get(currentPosition + "").size() > 0
						&& mStickers.get(currentPosition + "").get(0) != null) {
					mStickers.get(currentPosition + "").get(0)
							.showAnchors(false);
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
					mStickers.get(currentPosition + "").get(0)
							.showAnchors(false);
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
				// Entering the sticker tab selects the first sticker of the page and shows its
				// handles, if the page has one.
				if (mStickers.get(currentPosition + "").size() > 0
						&& mStickers.get(currentPosition + "").get(0) != null) {
					mStickers.get(currentPosition + "").get(0)
							.showAnchors(true);
					currentStickerOverlay
							.setSelectedHighlightView(mStickers.get(currentPosition
									+ "").get(0));
				}
				currentFragment = stickerFragment;
				break;

			default:
				break;
			}
			ft.commit();
		}

	};

	/**
	 * Places a label for tagItem on the current page, with at most 10 labels in the page's label
	 * cache; a coordinate of -1 means use the last tap position. With reAdd true the new tag is
	 * also appended to the image's tag list and view cache.
	 */
	private void addLabel(TagItem tagItem, boolean reAdd) {
		if (currentLabelist.size() < 10) {
			int left;
			if ((int) tagItem.getX() == -1) {
				left=clickX;
			}else{
				 left=(int) tagItem.getX();
			}
			int i;
			if ((int) tagItem.getY() == -1) {
				i=clickY;
			}else{
				i=(int) tagItem.getY();
			}
			final LabelView label = new LabelView(this);
			label.init(tagItem);
			EffectUtil.addLabelEditable(currentStickerOverlay, currentDrawArea,
					label, left, i);

			final TagItem item = label.getTagInfo();
			ViewTreeObserver vto = label.getViewTreeObserver();
			// Label size is only known after layout, so it is read once in the first pre-draw pass
			// and the listener removes itself.
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					label.getViewTreeObserver().removeOnPreDrawListener(this);
					// Stored width is the measured width minus 11dp; names of up to 10 characters
					// get 5dp back and a height of 2dp. For example a 300px label at 3x density
					// gives 300 - 33 = 267, and a 4-character name gives 267 + 15 = 282.
					item.width = label.getMeasuredWidth()
							- MrSkinApplication.getApplication().dp2px(11);
					if (item.getName().length() <= 10) {
						item.width = item.width
								+ MrSkinApplication.getApplication().dp2px(5);
						item.height = MrSkinApplication.getApplication().dp2px(
								2);
					}
					return true;
				}
			});
			if (reAdd) {
				currentLInfoList.add(item);
				currentLabelist.add(label);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code, not the request code: 21 carries a tag from search, 31
		// closes this screen, 41 returns draft title and content.
		switch (resultCode) {
		case 21:
			TagItem tagItem;
			YKTag tag = (YKTag) data.getSerializableExtra("tag");
			// A tag with an empty name is ignored; otherwise its fields are copied into a new
			// TagItem facing left and added as a new label.
			if (StringUtils.isNotEmpty(tag.name)) {
				tagItem = new TagItem(tag.tagType, tag.name);
				tagItem.setId(tag.id);
				tagItem.tagType = tag.tagType;
				tagItem.setOriginal_id(tag.original_id);
				tagItem.catalog_id = tag.catalog_id;
				tagItem.setLeft(true);
				addLabel(tagItem, true);
				isEdit = true;
			}
			break;
		case 31:
			finish();
			break;
		case 41:
			if (data != null) {
				tempTitle = data.getStringExtra("temp_title");
				tempContent = data.getStringExtra("temp_content");
			}
			break;
		default:
			break;

		}
	}

	public void sitckerBack(View v) {
		keyBack();
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, saves on a worker thread and disables
	 * continue until mHandler reports the result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_continue:
			Log.d(TAG, "click");
			mCustomButterfly = CustomButterfly.show(this);
			mCustomButterfly.setCancelable(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					savePicture();
				}
			}).start();
			nextBtn.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves at once when nothing was edited; otherwise asks first, and only the positive button
	 * leaves. Either way the picker is reopened when backToSelect is set.
	 */
	private void keyBack() {
		if (!isEdit) {
			if (backToSelect) {
				Intent intent = new Intent(StickerFilterActivity2.this,
						SelectAllPictureActivity.class);
				startActivity(intent);
			}
			finish();
		} else {
			AlertDialogUtil.cancelDialog(StickerFilterActivity2.this,
					R.string.Alert_cancel_message, new AlertDialogUtil.AlertDialogClick() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							default:
								break;
							}
						}
						@Override
						public void positiveClick() {
							if (backToSelect) {
								Intent intent = new Intent(
										StickerFilterActivity2.this,
										SelectAllPictureActivity.class);
								startActivity(intent);
							}
							finish();
						}

						@Override
						public void negativeClick() {
						}
					});
		}
	}

	/**
	 * Renders every page in index order, saves it, and replaces the page image's nativePath with
	 * the saved file path.
	 */
	private void savePicture() {
		ratios.clear();
		RectF dst;
		for (int i = 0; i < adapter.getItemViewList().size(); i++) {
			MyImageViewDrawableOverlay overlayItem = (MyImageViewDrawableOverlay) adapter
					.getItemViewList().get(i + "")
					.findViewById(R.id.drawable_overlay);
			GPUImage gpuItem = adapter.getCurrentGpuImage("" + i);
			YKStickerImage image = adapter.getImageSize().get(i);
			Log.e("Test","图片realHeight = "+image.realHeight+",image.realWidth = " + image.realWidth);
			Log.e("Test","控件 getHeight= "+overlayItem.getHeight()+",getWidth="+overlayItem.getWidth());
			Bitmap newBitmap;
			// If the real image is smaller than the view in either dimension, the output takes the
			// view size; otherwise it keeps the full real size.
			if (image.realHeight < image.GHeight
					|| image.realWidth < image.GWidth) {
				newBitmap = Bitmap.createBitmap((int) image.GWidth,
						(int) image.GHeight, Bitmap.Config.ARGB_8888);
				dst = new RectF(0, 0, image.GWidth, image.GHeight);

			} else {
				newBitmap = Bitmap.createBitmap(image.realWidth,
						image.realHeight, Bitmap.Config.ARGB_8888);
				dst = new RectF(0, 0, image.realWidth, image.realHeight);
			}
			Log.e("Test","create getHeight= "+image.realHeight+",getWidth="+image.realWidth);
			Canvas cv = new Canvas(newBitmap);
			// The filtered bitmap is stretched to fill the whole output, whichever of the two
			// sizes was chosen.
			cv.drawBitmap(gpuItem.getBitmapWithFilterApplied(), null, dst, null);
			// The canvas is scaled after the photo is drawn, so only the stickers drawn next are
			// scaled, from view coordinates up to the real image size.
			if (image.realHeight > image.GHeight
					|| image.realWidth > image.GWidth) {
				cv.scale(image.realWidth / image.GWidth, image.realHeight
						/ image.GHeight);
			}
			EffectUtil.applyOnSave(cv, overlayItem, mStickers.get("" + i));
			String fileName = null;
			try {
				Log.i("cover",image.nativePath);
				// Images whose path contains "stickercamera" are overwritten in place; others are
				// written to a new file named by the current time in milliseconds with a .jpg
				// ending.
				if (image.nativePath.contains("stickercamera")) {
					fileName = ImageUtils.saveToFile(image.nativePath, false,
							newBitmap);
				} else {
					fileName = ImageUtils.saveToFile(FileUtils.getInst()
							.getPhotoSavedPath() + System.currentTimeMillis()
							+ ".jpg", false, newBitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(101);
				return;
			}
			// If saving throws, saving stops and message 101 is sent instead of continuing.
			image.nativePath = fileName;
		}
		// Sent only after every page has been saved.
		mHandler.sendEmptyMessage(100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			keyBack();
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// The pager reference is dropped before the activity is torn down.
		mImagePager = null;
		super.onDestroy();
	}
}
