/*
 * Hosts a three-page pager of ExperienceFragment, NewProductValuatingFragment and TryFragment
 * under a tab strip, plus two header icons whose visibility follows the selected page.
 * createContent inflates the layout, and initView wires the pager, the tabs and click handling. A
 * tab index passed to setCurrentTab before the pager exists is kept in currentPosition and applied
 * at the end of initView. The add-experience icon passes through login, phone binding, a posting
 * check and an optional draft prompt before picture selection, while the catalogue icon opens
 * product sorting when the network is up. Hiding or showing this fragment asks each page that
 * implements IReloadView to reload.
 */
package com.calnelor.mrskin.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnelor.mrskin.IView.IReloadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.PhoneBindingActivity;
import com.calnelor.mrskin.activity.SearchLayoutActivity;
import com.calnelor.mrskin.activity.SelectAllPictureActivity;
import com.calnelor.mrskin.activity.WritingExperienceActivity;
import com.calnelor.mrskin.activity.base.ProductSortActivity;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.presenter.ArrayPresenter;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.util.ActionSheetDialog;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.ToastUtil;
import com.calnelor.mrskin.util.YKUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseTitleFragment implements View.OnClickListener {
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mViewList = new ArrayList<>();
    private View rootView;
    private ImageView addExperience;
    private ImageView Catologe;//分类图标
    private Context mContext;
    public static final String ARG_PARAM1 = "experience";
    public static final String ARG_PARAM2 = "video";
    private String mParam1;
    private String mParam2;
    private int currentPosition = 0;

    public DiscoveryFragment() {
        // Required empty public constructor
    }

    /**
     * Before createContent has run, the pager is null, so the index is only remembered and
     * initView applies it as its last step. Example: setCurrentTab(2) on a fresh fragment stores
     * 2, and the pager opens on the third page.
     */
    public void setCurrentTab(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        } else {
            currentPosition = position;
        }
    }

    @Override
    protected void reLoad() {

    }


    @Override
    protected void createContent(FrameLayout parent) {
        // The container is cleared first so a repeated call does not stack a second copy. Because
        // inflate is given a non-null root, it attaches the layout to parent and returns parent,
        // so rootView is the container itself.
        parent.removeAllViews();
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.discovery_tab, parent);
        initView();
    }

    private void initView() {
        mContext = getContext();
        mTabLayout = (TabLayout) rootView.findViewById(R.id.discovery_tabs);
        mViewPager = (ViewPager) rootView.findViewById(R.id.discovery_vp_view);
        addExperience = (ImageView) rootView.findViewById(R.id.add_experience_icon);
        Catologe = (ImageView) rootView.findViewById(R.id.catologe_icon);
        Catologe.setOnClickListener(this);
        addExperience.setOnClickListener(this);

        //添加Fragmnet
        mViewList.clear();
        // The list is cleared above so a second initView does not double the pages. The order set
        // here fixes the tab order: index 0 is experience, 1 is new-product reviews and 2 is
        // trials, which initTab and the position test in onPageSelected both rely on.
        mViewList.add(new ExperienceFragment());
        mViewList.add(new NewProductValuatingFragment());
        mViewList.add(new TryFragment());

        // Uses the child fragment manager, so the pages are owned by this fragment.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager(), mViewList);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager builds one tab per adapter page, so the tabs exist only after this
        // call, and initTab has to come later.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows only the add-experience icon; pages 1 and 2 show only the catalogue
                // icon.
                if (position == 0) {
                    addExperience.setVisibility(View.VISIBLE);
                    Catologe.setVisibility(View.GONE);
                } else {
                    addExperience.setVisibility(View.GONE);
                    Catologe.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 exceeds the two neighbours any of the three pages can have, so every page,
        // once built, stays alive and keeps its state while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        initTab();
        // Applies a tab requested through setCurrentTab before the view existed; it is 0 when none
        // was requested.
        mViewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs both when hiding and when showing, since hidden is not checked. Each page that
        // implements IReloadView gets reLoadView, and other pages are skipped.
        super.onHiddenChanged(hidden);
        if (mViewList != null) {
            for (int i = 0; i < mViewList.size(); i++) {
                Fragment fragment = mViewList.get(i);
                if (fragment instanceof IReloadView) {
                    IReloadView iReloadView = (IReloadView) fragment;
                    iReloadView.reLoadView();
                }
            }

        }
    }

    private void initTab() {
        // getTabAt returns null for a missing index, so these three calls rely on the three pages
        // added in initView. The titles overwrite whatever the adapter supplied, and then the app
        // font is applied to the whole tab strip.
        mTabLayout.getTabAt(0).setText("心得");
        mTabLayout.getTabAt(1).setText("评新品");
        mTabLayout.getTabAt(2).setText("抢试用");
        FontFaceUtil.get(MrSkinApplication.getApplication()).setGroupTextFont(mTabLayout);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ArrayPresenter();
    }

    @Override
    protected List createPresenters() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_experience_icon:
                toAddExperience();
                break;
            case R.id.btn_search:
                Intent intent = new Intent(getContext(), SearchLayoutActivity.class);
                startActivity(intent);
                break;
            case R.id.catologe_icon:
                // Without a network connection only a toast is shown, and the sort screen is not
                // opened.
                if (!AppUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showTextToast(mContext, mContext.getResources().getString(R.string.intent_no));
                    return;
                } else {
                    Intent i = new Intent(getContext(), ProductSortActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    private void toAddExperience() {
        // The checks run in order. If not logged in, login opens with request code 111. If logged
        // in without a stored phone, phone binding opens. Otherwise canSpeak must be true, and
        // when it is false nothing happens.
        if (!YKCurrentUserManager.getInstance().isLogin()) {
            Intent i = new Intent(mContext, LoginActivity.class);
            startActivityForResult(i, 111);
        } else {
            String phone = YKCurrentUserManager.getInstance().getUserPhone(mContext);
            if (TextUtils.isEmpty(phone)) {
                PhoneBindingActivity.intentBindPhone(mContext);
            } else if (YKCurrentUserManager.getInstance().canSpeak()) {
                // When a saved draft exists, a sheet offers two choices: discard it and start
                // over, or resume it. The sheet is built with cancelling and outside-touch
                // dismissal turned off.
                if (AppUtil.hasDraft(mContext)) {
                    new ActionSheetDialog(mContext).builder()
                            .setTitle("是否继续编辑上次未发布的心得？")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("重新撰写", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            //重新撰写
                                            AppUtil.removeExperience(mContext);
                                            // The draft was deleted just before, so picture
                                            // selection starts a new piece with nothing carried
                                            // over.
                                            toSelectPicture();
                                        }
                                    })
                            .addSheetItem("草稿箱中读取", ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            //草稿箱中读取
                                            PublishItem draft = AppUtil.getExperience(mContext);
                                            Intent intent = new Intent(mContext, WritingExperienceActivity.class);
                                            intent.putExtra("bitmaps", draft);
                                            mContext.startActivity(intent);
                                            // Removal comes after the draft has been read and put
                                            // into the intent under the bitmaps key, so the stored
                                            // copy is dropped only once the editor has it;
                                            // removing first would leave nothing to pass.
                                            AppUtil.removeExperience(mContext);
                                        }
                                    }).show();
                } else {
                    toSelectPicture();
                }
            }
        }
    }

    private void toSelectPicture() {
        // Picture selection opens only when storage read permission is already granted. Otherwise
        // the permission is requested through the hosting activity with request code 111, so the
        // answer goes to that activity's permission callback and nothing further starts here.
        boolean isPermission = YKUtil.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (isPermission) {
            Intent writeExperience = new Intent(getContext(), SelectAllPictureActivity.class);
            startActivity(writeExperience);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        }
    }
}
