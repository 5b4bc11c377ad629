/*
 * Shows experience posts in one tab per category, and starts writing a new post from the write
 * button. onCreate reads the starting tab index from the intent, then tagClassification loads the
 * categories from the network, falls back to the ACache entry "Tab" when offline or on failure,
 * and caches a fresh list under that key. initTab turns the categories into one
 * ExperienceRecyFragment each, hands both lists to the pager adapter and names the tabs. A
 * fragment loads its data when its page is selected, or directly for the first page. The write
 * button goes through login, phone binding, posting rights and any saved draft before opening a
 * picture picker.
 */
package com.calnelor.mrskin.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.ExperiencePagerAdapter;
import com.calnelor.mrskin.fragment.ExperienceRecyFragment;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKExperienceTag;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKExperienceManager;
import com.calnelor.mrskin.model.managers.YKExperienceTagManager;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.util.ACache;
import com.calnelor.mrskin.util.ActionSheetDialog;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.YKUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 心得
 */
public class ExperienceActivity extends com.calnelor.mrskin.activity.base.BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		TabLayout.OnTabSelectedListener {
	private ACache mCache;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private ImageView mExperienceWrite;
	private ExperiencePagerAdapter mPagerAdapter;
	private ArrayList<YKExperienceTag> mExperienceTags = new ArrayList<YKExperienceTag>();
	private CustomButterfly mCustomButterfly = null;
	private LinearLayout searchTv;
	private List<ExperienceRecyFragment> fragments = new ArrayList<ExperienceRecyFragment>();
	private ExperienceRecyFragment pagerFragment;
	/**
	 * Tab index requested by the caller through the position_to_experience extra; initTab selects
	 * it once the categories are known.
	 */
	private int position = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_pager);
		mCache = ACache.get(this);
		Intent intent = getIntent();
		position = intent.getExtras().getInt("position_to_experience");
		initView();
		// Holds null when the manager has no categories or an empty list; initTab later replaces
		// it with the list it receives.
		mExperienceTags = initUpdateExperienceCache();
		tagClassification();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		mExperienceWrite = (ImageView) findViewById(R.id.home_experience_write);
		mExperienceWrite.setOnClickListener(this);

		searchTv= (LinearLayout) findViewById(R.id.probation_detail_back_layout);
		searchTv.setOnClickListener(this);
		ArrayList<YKExperienceTag> objectTab= (ArrayList<YKExperienceTag>) mCache.getAsObject("Tab");
		mTabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPagerAdapter = new ExperiencePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(this);
		// Tabs are built from the adapter's pages, so they exist only after initTab has given the
		// adapter its categories.
		mTabLayout.setupWithViewPager(mViewPager);
	}

	private void showLoading() {
		mCustomButterfly = CustomButterfly.show(this);
	}

	private void hideLoading() {
		AppUtil.dismissDialogSafe(mCustomButterfly);
	}

	// 通过网络请求获取分类
	private void tagClassification() {
		if (!AppUtil.isNetworkAvailable(this)) {
			initTab((ArrayList<YKExperienceTag>) mCache.getAsObject("Tab"));
		} else {
			showLoading();
			YKExperienceTagManager.getInstance().postYKExperienceTagData(new YKExperienceTagManager.Callback() {
				@Override
				public void callback(YKResult result, ArrayList<YKExperienceTag> experienceTag) {
					if (result.isSucceeded()) {
						initTab(experienceTag);
						// Only a successful reply is written to the cache, so the offline path and
						// the failure path read the last list that arrived.
						mCache.put("Tab", experienceTag);
					} else {
						initTab((ArrayList<YKExperienceTag>) mCache.getAsObject("Tab"));
					}
					// Runs after either branch, so the dialog from showLoading is dismissed once
					// the reply arrives.
					hideLoading();
				}
			});
		}
	}

	private void initTab(ArrayList<YKExperienceTag> experienceTag) {
		// A null list, such as an empty cache, leaves the pager and tabs untouched.
		if (experienceTag != null) {
			if (mExperienceTags != null) {
				mExperienceTags.clear();
			}
			mExperienceTags = experienceTag;
			addFragmentList(mExperienceTags);
			// An offscreen limit equal to the category count keeps every page's fragment in memory
			// instead of letting the pager release distant pages.
			mViewPager.setOffscreenPageLimit(mExperienceTags.size());
			mPagerAdapter.setData(mExperienceTags,fragments);
			// 为tab添加tab
			addTabLayout(mExperienceTags);
			// Example: with 3 categories a position of 2 selects the third tab, while a position
			// of 5 is skipped and the pager stays where it is.
			if(mExperienceTags.size()>=position){
				mViewPager.setCurrentItem(position);
			}
			// Selecting page 0 while it is already current does not call onPageSelected, so the
			// first fragment's data is loaded here by hand.
			if(position == 0 && fragments.size()>position){
				fragments.get(0).initData();
			}
		}
	}

	// 更新并且获取心得缓存信息
	private ArrayList<YKExperienceTag> initUpdateExperienceCache() {
		ArrayList<YKExperienceTag> experienceData = YKExperienceTagManager.getInstance().getExperienceData();
		// Treats an empty list the same as no list, so callers only need to test for null.
		if ((experienceData == null) || (experienceData != null && experienceData.size() <= 0)) {
			experienceData = null;
		}
		return experienceData;
	}
    private void getFragmentData(ArrayList<YKExperienceTag> experienceTag){
		// Requests experience data with the arguments "0" and "" and, on success, only logs how
		// many items came back; nothing is stored.
		YKExperienceManager.getInstance().postYKExperienceData("0", "",
				new YKExperienceManager.Callback() {
					@Override
					public void callback(YKResult result, ArrayList<YKExperience> topicData) {
						if (result.isSucceeded()) {
							Log.e("succeeded",topicData.size()+" ");
						}
					}
				});
	}
	private void addTabLayout(ArrayList<YKExperienceTag> mExperienceTags) {
		// Sets each tab's text from its category name; getTabAt(i) needs a tab for every index,
		// which holds when the adapter has just received this same list.
		for (int i = 0; i < mExperienceTags.size(); i++) {
			if(position ==  i){
				mTabLayout.getTabAt(i).setText(mExperienceTags.get(i).getmName());
			}else{
				mTabLayout.getTabAt(i).setText(mExperienceTags.get(i).getmName());
			}
			mTabLayout.setOnTabSelectedListener(this);

		}
	}

	private void addFragmentList(ArrayList<YKExperienceTag> experienceTag){
		fragments.clear();
		for (int i=0;i<experienceTag.size();i++){
			ExperienceRecyFragment fragment = new ExperienceRecyFragment();
			fragment.setExperienceTag(experienceTag.get(i));
			fragments.add(fragment);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Asks the selected page's fragment to load its data; the index lines up because the
		// fragments list was built in category order.
		fragments.get(position).initData();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Checks run in order: not logged in opens login, no bound phone opens phone binding,
			// and without speaking rights nothing happens; only then is a draft offered or the
			// picker opened.
			case R.id.home_experience_write: boolean isLogin = YKCurrentUserManager.getInstance().isLogin();
				if (isLogin) {
					String userPhone = YKCurrentUserManager.getInstance().getUserPhone(ExperienceActivity.this);
					if(TextUtils.isEmpty(userPhone)){
						//先绑定手机
						PhoneBindingActivity.intentBindPhone(this);
					}else{
						boolean b = YKCurrentUserManager.getInstance().canSpeak();
						if (b) {
							if (AppUtil.hasDraft(ExperienceActivity.this)) {
								// With a saved draft the user chooses between starting over, which
								// goes to the picker, and reopening the draft in
								// WritingExperienceActivity; cancelling and touching outside are
								// both turned off.
								new ActionSheetDialog(ExperienceActivity.this)
										.builder()
										.setTitle("是否继续编辑上次未发布的心得？")
										.setCancelable(false)
										.setCanceledOnTouchOutside(
												false)
										.addSheetItem(
												"重新撰写",
												ActionSheetDialog.SheetItemColor.Blue,
												new ActionSheetDialog.OnSheetItemClickListener() {
													@Override
													public void onClick(
															int which) {
														toSelectPicture();
													}
												})
										.addSheetItem(
												"草稿箱中读取",
												ActionSheetDialog.SheetItemColor.Red,
												new ActionSheetDialog.OnSheetItemClickListener() {
													@Override
													public void onClick(
															int which) {
														PublishItem experience = AppUtil
																.getExperience(ExperienceActivity.this);
														Intent intent = new Intent(ExperienceActivity.this, WritingExperienceActivity.class);
														// The draft is passed whole under the bitmaps extra,
														// so PublishItem must be Parcelable or Serializable
														// for putExtra to accept it.
														intent.putExtra(
																"bitmaps", experience);
														startActivity(intent);
													}
												}).show();
							} else {
								toSelectPicture();
							}
						}
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.probation_detail_back_layout:
				finish();
				break;
		}
	}

	private void toSelectPicture(){
		// Without read access to external storage it only requests that permission with request
		// code 111, and the picker is not opened on this call.
		if (YKUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
			Intent writeExperience = new Intent(this, SelectAllPictureActivity.class);
			startActivity(writeExperience);
		}else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
					111);
		}
	}



	@Override
	public void onTabSelected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
