/*
 * Shows a two-page home screen in which a TabLayout is bound to a ViewPager. The pages are a
 * HomeWaterfallFragment and a VideoFragment, created once per fragment object and kept in
 * mViewList. Selecting a tab jumps the pager and starts or stops auto-paging on the first page's
 * mPager, which getItemFirst also hands to callers. The add-experience button passes login,
 * phone-binding and canSpeak checks, then either resumes a saved draft or starts picture
 * selection, which first needs read-storage permission. mContext is set only in onActivityCreated,
 * and every click handler depends on that having run.
 */
package com.calnelor.mrskin.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.PhoneBindingActivity;
import com.calnelor.mrskin.activity.SearchLayoutActivity;
import com.calnelor.mrskin.activity.SelectAllPictureActivity;
import com.calnelor.mrskin.activity.WritingExperienceActivity;
import com.calnelor.mrskin.adapter.FragmentPagerAdapter;
import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.util.ActionSheetDialog;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.YKUtil;
import com.calnelor.mrskin.viewpager.InfiniteViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewHomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewHomeFragment extends Fragment {
    /**
     * Argument keys that newInstance writes and onCreate reads back into mParam1 and mParam2; no
     * other shown code reads those two fields.
     */
    public static final String ARG_PARAM1 = "experience";
    public static final String ARG_PARAM2 = "video";

    private String mParam1;
    private String mParam2;
    private TextView addExperience;
    private TextView searchBtn;
    /**
     * Assigned from getActivity() in onActivityCreated and null before that; each click handler
     * builds its Intent or dialog from it.
     */
    private Context mContext;
    //TabLayout 要使用design包
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Cleared and refilled on every initView; index i titles page i of mViewList.
     */
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合

    /**
     * Element 0 must be a HomeWaterfallFragment, because both tab callbacks and getItemFirst cast
     * it to that type; reordering the list would make those casts throw ClassCastException.
     */
    private List<Fragment> mViewList =
            new ArrayList<Fragment>();

    public NewHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewHomeFragment.
     */
    public static NewHomeFragment newInstance(String param1, String param2) {
        // The values travel in the arguments Bundle instead of fields, so they are still present
        // when the system rebuilds the fragment through the empty constructor.
        NewHomeFragment fragment = new NewHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor directly, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        initView(view);
        // The returned context is discarded, so this call has no effect.
        getContext();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Written before super so mContext is ready by the time the view can take taps.
        mContext = getActivity();
        super.onActivityCreated(savedInstanceState);

    }

    private void initView(View rootView) {
        // Builds the two tabs and the pager. mTitleList and mViewList live as long as the
        // fragment object, so when the view is recreated the titles are rebuilt and the existing
        // page fragments are reused.
        mTabLayout = (TabLayout) rootView.findViewById(R.id.home_tabs);
        mViewPager = (ViewPager) rootView.findViewById(R.id.home_vp_view);
        mTitleList.clear();
        mTitleList.add("肤君精选");
        mTitleList.add("美妆视频");
        addExperience = (TextView) rootView.findViewById(R.id.add_experience_icon);
        searchBtn = (TextView) rootView.findViewById(R.id.btn_search);

        if (mViewList.isEmpty()) {
            mViewList.add(new HomeWaterfallFragment());
            mViewList.add(new VideoFragment());
        }

        // Tabs are added explicitly, but setupWithViewPager and setTabsFromPagerAdapter then
        // rebuild them from the adapter, which reports no titles, so the titles are set again
        // after that.
        mTabLayout.setTabMode(mTabLayout.MODE_FIXED);
        // The first tab is added as selected and the second as unselected.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)), false);

        //ViewPager适配器
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(
                getChildFragmentManager(), mViewList);
        mViewPager.setAdapter(mAdapter);
        //tab和viewPager之间的关系
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        mTabLayout.getTabAt(0).setText(mTitleList.get(0));
        mTabLayout.getTabAt(1).setText(mTitleList.get(1));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches pages without the scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
                HomeWaterfallFragment fall = (HomeWaterfallFragment) mViewList.get(0);
                // The page is chosen by comparing the tab text with the first title, not by
                // position, so this literal must stay identical to the one added to mTitleList.
                if (tab.getText().equals("肤君精选")) {
                    if (fall != null && fall.mPager != null) {
                        fall.mPager.startAutoPage();
                    }
                } else {
                    if (fall != null && fall.mPager != null) {
                        fall.mPager.stopAutoPage();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting applies the same rule, so tapping the already-selected first tab
                // starts auto-paging again.
                HomeWaterfallFragment fall = (HomeWaterfallFragment) mViewList.get(0);
                if (tab.getText().equals("肤君精选")) {
                    if (fall != null && fall.mPager != null) {
                        fall.mPager.startAutoPage();
                    }
                } else {
                    if (fall != null && fall.mPager != null) {
                        fall.mPager.stopAutoPage();
                    }
                }
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchLayoutActivity.class);
                startActivity(intent);
            }
        });

        addExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: no login opens login, then an empty phone opens phone
                // binding. If canSpeak is false, the tap does nothing and shows nothing.
                if (!YKCurrentUserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    String phone = YKCurrentUserManager.getInstance().getUserPhone(mContext);
                    if (TextUtils.isEmpty(phone)) {
                        PhoneBindingActivity.intentBindPhone(mContext);
                    } else {
                        if(YKCurrentUserManager.getInstance().canSpeak()){
                            if (AppUtil.hasDraft(mContext)) {//判断是不是有草稿
                                // The sheet cannot be dismissed by back or an outside touch, so
                                // the user has to pick one of the two items.
                                new ActionSheetDialog(mContext).builder()
                                        .setTitle("是否继续编辑上次未发布的心得？")
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .addSheetItem("重新撰写", ActionSheetDialog.SheetItemColor.Blue,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        // Starting over deletes the stored draft before
                                                        // moving on to picture selection.
                                                        AppUtil.removeExperience(mContext);
                                                        toSelectPicture();
                                                    }
                                                })
                                        .addSheetItem("草稿箱中读取", ActionSheetDialog.SheetItemColor.Red,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        // The draft is passed as the "bitmaps" extra and
                                                        // then removed from storage, so after this point it
                                                        // exists only in the launched Intent.
                                                        PublishItem item = AppUtil.getExperience(mContext);
                                                        Intent intent = new Intent(mContext, WritingExperienceActivity.class);
                                                        intent.putExtra("bitmaps", item);
                                                        mContext.startActivity(intent);
                                                        AppUtil.removeExperience(mContext);
                                                    }
                                                }).show();


                            } else {
                                toSelectPicture();
                            }
                        }
                    }
                }
            }
        });

        setTabTextFont(mTabLayout);
    }

    private void toSelectPicture() {//选择照片
        // Opens the picture picker only when read-storage permission is already held; otherwise it
        // requests the permission with code 111 and opens nothing.
        if (YKUtil.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(getActivity(), SelectAllPictureActivity.class);
            startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        }
    }

    public void onRefresh() {

    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request code 111. A denial shows a toast. A grant does nothing more, so the
        // user must tap again, and an empty grantResults array shows no toast.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "权限被拒…", Toast.LENGTH_SHORT).show();
                return;
            }

        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    public InfiniteViewPager getItemFirst() {
        // Returns null while mViewList is empty, which is true only before the first initView. It
        // can also return null while the first page's mPager is unset.
        return mViewList.size() > 0 ? ((HomeWaterfallFragment) mViewList.get(0)).mPager : null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setTabTextFont(final ViewGroup viewGroup) {
        try {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof TextView) {
                    TextView mTextView = (TextView) view;
                    FontFaceUtil.get(getActivity()).setFontFace(mTextView);
                    mTextView.setTextSize(18);
                } else if (!(view instanceof ImageView)) {
                    setTabTextFont((ViewGroup) view);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        // Disabling here and re-enabling in onResume means the button accepts taps only while the
        // fragment is resumed.
        addExperience.setEnabled(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        addExperience.setEnabled(true);
        super.onResume();
    }
}
