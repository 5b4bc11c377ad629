/*
 * Supplies tab pages to a lazy fragment pager. The page count and titles come from the tag list.
 * Each page is the pre-built fragment at the same index in the fragment list, and it receives its
 * tag's ID as the "TagID" argument when the pager asks for it. setData replaces both lists
 * together and notifies the pager. Both lists must have the same length and order, because getItem
 * uses one position for both.
 */
package com.calnelor.mrskin.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.calnelor.mrskin.adapter.lazyadapter.LazyFragmentPagerAdapter;
import com.calnelor.mrskin.model.data.YKExperienceTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 发现头部的适配器
 */
public class DiscoveryPaferAdapter extends LazyFragmentPagerAdapter{
    private  Fragment  mFragment;

    private List<Fragment> fragments;
    private FragmentManager fm;
    private ArrayList<YKExperienceTag> experienceTag;
    /**
     * Replaces only the tags and does not call notifyDataSetChanged, so the pager is not told that
     * the count or titles changed.
     */
    public void setTitle(ArrayList<YKExperienceTag> mExperienceTags) {

        this.experienceTag = mExperienceTags;
    }

    /**
     * This constructor leaves the fragment list null, so setData must supply it before any page is
     * created.
     */
    public DiscoveryPaferAdapter(FragmentManager fm) {
        super(fm);
        this.fm=fm;
    }

    ArrayList<YKExperienceTag> mExperienceTags;

    public DiscoveryPaferAdapter(FragmentManager fm, ArrayList<YKExperienceTag> mExperienceTag, List<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
        this.experienceTag = mExperienceTag;
    }

    public void setData( ArrayList<YKExperienceTag> mExperienceTag, List<Fragment> fragments) {
        this.fragments=fragments;
        this.experienceTag = mExperienceTag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null tag list gives zero pages.
        return experienceTag == null ?  0: experienceTag.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without tags, a single space is shown as the title.
        return experienceTag != null ? experienceTag.get(position).getmName():" ";
    }


    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        // The list's own fragment instance is handed out, and a fresh Bundle replaces its
        // arguments each time this is called. mFragment only ever holds the last one returned.
        mFragment = fragments.get(position);
        Bundle bundle = new Bundle();
        String tagID = experienceTag.get(position).getID();
        bundle.putString("TagID", tagID);
        mFragment.setArguments(bundle);

        return mFragment;
    }


}
