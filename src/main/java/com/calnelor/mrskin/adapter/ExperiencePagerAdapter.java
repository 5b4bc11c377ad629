/*
 * Feeds a ViewPager one ExperienceRecyFragment per experience tag, pairing the tag and fragment
 * lists by index. getItem returns the supplied fragment after giving it a bundle whose "TagID" is
 * the tag's id. The two lists must therefore match in order, and fragments must be at least as
 * long as the tags. getItemPosition always returns POSITION_NONE, so setData's
 * notifyDataSetChanged rebuilds every page.
 */
package com.calnelor.mrskin.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calnelor.mrskin.fragment.ExperienceRecyFragment;
import com.calnelor.mrskin.model.data.YKExperienceTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 按标签分页的Viewpager adapter
 * 
 */
public class ExperiencePagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Set only by the single-argument constructor.
	 */
	private FragmentManager fm;
	private List<ExperienceRecyFragment> fragments;
	private ArrayList<YKExperienceTag> experienceTag;
	private Fragment mFragment;

	/**
	 * Leaves both lists null, so getCount is 0 until setData supplies them.
	 */
	public ExperiencePagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	/**
	 * 构造方法
	 * 
	 * @param fm
	 *            :父类的构造方法参数FragmentManager
	 * @param experienceTag
	 *            :标签的数据
	 * @param fragments
	 *            :fragment集合数据
	 */
	public ExperiencePagerAdapter(FragmentManager fm,
			ArrayList<YKExperienceTag> experienceTag,
			List<ExperienceRecyFragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.experienceTag = experienceTag;
	}

	public void setData(ArrayList<YKExperienceTag> experienceTag,
			List<ExperienceRecyFragment> fragments) {
		this.fragments = fragments;
		this.experienceTag = experienceTag;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int arg0) {
		mFragment = fragments.get(arg0);

		Bundle bundle = new Bundle();
		String tagID = experienceTag.get(arg0).getID();
		bundle.putString("TagID", tagID);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	/**
	 * 获得viewpager页数
	 */
	@Override
	public int getCount() {
		// Page count comes from the tags alone; extra fragments are ignored, and a shorter
		// fragment list makes getItem throw IndexOutOfBoundsException.
		return experienceTag == null ? 0 : experienceTag
				.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
