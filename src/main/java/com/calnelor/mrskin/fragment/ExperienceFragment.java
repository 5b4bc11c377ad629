/*
 * Shows a tab strip over a pager with one ExperienceRecyFragment page per experience tag,
 * optionally preceded by fixed recommend and follow pages. onCreateView wires the TabLayout to the
 * ViewPager and calls tagClassification, which takes the tag list from the network or from the
 * ACache copy and passes it to initTab, which builds titles and pages together. mViewPager doubles
 * as a view-alive flag and mExperienceTags as a tags-loaded flag; the network callback and
 * reLoadView both check them.
 */
package com.calnelor.mrskin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnelor.mrskin.IView.IReloadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.DiscoveryPaferAdapter;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKExperienceTag;
import com.calnelor.mrskin.model.managers.YKExperienceTagManager;
import com.calnelor.mrskin.util.ACache;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 心得：ExperienceActivity 的 fragment 形式，每个标签一页 ExperienceRecyFragment；
 * 作为发现页的一页时，标签前面还有推荐和关注两页
 */
public class ExperienceFragment extends Fragment implements IReloadView {
    /**
     * 标签缓存，与 ExperienceActivity 用同一个 key
     */
    private static final String CACHE_TAB = "Tab";

    /**
     * Read from the arguments in onCreateView rather than set by the constructor, so the value
     * survives the framework recreating the fragment through the empty constructor; with no
     * arguments at all it defaults to true.
     */
    private boolean isTab;
    private ACache mCache;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private DiscoveryPaferAdapter mPagerAdapter;
    /**
     * Holds the titles last given to the adapter, including the two fixed pages; it stays null
     * until initTab has run with a list, which is what reLoadView checks before retrying.
     */
    private ArrayList<YKExperienceTag> mExperienceTags;
    private CustomButterfly mCustomButterfly = null;

    public ExperienceFragment() {
    }

    /**
     * @param isTab 发现页的一页（有推荐、关注两页）；false 时只有标签页
     */
    public ExperienceFragment(boolean isTab) {
        Bundle args = new Bundle();
        args.putBoolean("isTab", isTab);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isTab = getArguments() == null || getArguments().getBoolean("isTab");
        View view = inflater.inflate(R.layout.experience_pager, container, false);
        // 返回和写心得由宿主页面提供
        view.findViewById(R.id.experience_title_layout).setVisibility(View.GONE);
        mCache = ACache.get(getActivity());
        mTabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mPagerAdapter = new DiscoveryPaferAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        tagClassification();
        return view;
    }

    // 通过网络请求获取分类，失败或没有网络时用缓存
    private void tagClassification() {
        if (!AppUtil.isNetworkAvailable(getActivity())) {
            initTab((ArrayList<YKExperienceTag>) mCache.getAsObject(CACHE_TAB));
        } else {
            mCustomButterfly = CustomButterfly.show(getActivity());
            YKExperienceTagManager.getInstance().postYKExperienceTagData(new YKExperienceTagManager.Callback() {
                @Override
                public void callback(YKResult result, ArrayList<YKExperienceTag> experienceTag) {
                    if (result.isSucceeded()) {
                        initTab(experienceTag);
                        // The cache is only written on success, so a failed request falls back to
                        // the last good list.
                        mCache.put(CACHE_TAB, experienceTag);
                    } else {
                        initTab((ArrayList<YKExperienceTag>) mCache.getAsObject(CACHE_TAB));
                    }
                    // Dismissed after both branches of the callback; the offline branch never
                    // shows the dialog.
                    AppUtil.dismissDialogSafe(mCustomButterfly);
                }
            });
        }
    }

    /**
     * 每个标签一页；没有标签数据或界面已经销毁时不变
     */
    private void initTab(ArrayList<YKExperienceTag> experienceTag) {
        if (experienceTag == null || mViewPager == null) {
            return;
        }
        ArrayList<YKExperienceTag> titles = new ArrayList<YKExperienceTag>();
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Worked example: with isTab true and three server tags there are five pages, 推荐 at 0, 关注
        // at 1 and the tags at 2 to 4; titles and fragments must stay index-aligned for the
        // adapter.
        if (isTab) {
            titles.add(pageTag("推荐"));
            fragments.add(new RecommendFragment());
            titles.add(pageTag("关注"));
            fragments.add(new FollowFragment());
        }
        for (YKExperienceTag tag : experienceTag) {
            ExperienceRecyFragment fragment = new ExperienceRecyFragment();
            fragment.setExperienceTag(tag);
            titles.add(tag);
            fragments.add(fragment);
        }
        mExperienceTags = titles;
        mPagerAdapter.setData(titles, fragments);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that initTab and reLoadView can tell the view is gone; a network reply that
        // arrives after this is then ignored.
        mViewPager = null;
    }

    /**
     * Builds a tag that carries only a name, so the fixed pages can share the titles list with
     * real tags; a JSONException is printed and parse still runs on the object as it stands.
     */
    private static YKExperienceTag pageTag(String name) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return YKExperienceTag.parse(obj);
    }

    /**
     * 发现页重新显示时：还没有标签（比如上次没有网络）就再取一次
     */
    @Override
    public void reLoadView() {
        if (mExperienceTags == null && mViewPager != null) {
            tagClassification();
        }
    }
}
