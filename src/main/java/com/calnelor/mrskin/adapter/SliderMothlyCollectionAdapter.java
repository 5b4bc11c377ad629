/*
 * Fills a list of monthly collection entries, each with a picture scaled to the screen width, a
 * title, an optional subtitle, like and comment counts, and a like icon. Tapping an entry's layout
 * opens its link in a web view. For a logged-in user, each bind sends an asynchronous like-status
 * request. The icon's tag holds the entry id, so a late reply can tell that the row has since been
 * recycled for another entry.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.SliderMonthly;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKEnquiryPointPraiseManagers;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.YKUtil;

import java.util.ArrayList;

public class SliderMothlyCollectionAdapter extends BaseAdapter {
	private ArrayList<SliderMonthly> project;
	/**
	 * Shared across calls and reassigned on every getView; work that runs later captures the views
	 * or entry it needs instead of reading this field.
	 */
	private ViewHolder viewHolder = null;
	private Context mContext;
	/**
	 * Screen width in pixels, the target width of every picture and of its placeholder.
	 */
	int mScreenWidth;

	public SliderMothlyCollectionAdapter(Context mContext, ArrayList<SliderMonthly> project) {
		this.mContext = mContext;
		this.project = project;
		mScreenWidth = YKUtil.getScreenWidth(mContext);
	}

	@Override
	public int getCount() {

		return project.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.slider_mothly_collection_listview_item, null, false);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.slider_monthly_img);
			viewHolder.mLikeIcon = (ImageView) convertView.findViewById(R.id.slider_monthly_like_img);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.slider_monthly_title);
			viewHolder.mMiniTitle = (TextView) convertView.findViewById(R.id.slider_monthly_mini_title);
			viewHolder.mLike = (TextView) convertView.findViewById(R.id.slider_monthly_like);
			viewHolder.mComment = (TextView) convertView.findViewById(R.id.slider_monthly_comment);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.slider_monthly_layout);
			// Fonts are applied only when a row is inflated; recycled rows keep them.
			FontFaceUtil.get(mContext).setFontFace(viewHolder.mTitle);
			FontFaceUtil.get(mContext).setFontFace(viewHolder.mMiniTitle);
			FontFaceUtil.get(mContext).setFontFace(viewHolder.mComment);
			FontFaceUtil.get(mContext).setFontFace(viewHolder.mLike);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (project != null && project.size() > 0) {
			final SliderMonthly result = project.get(position);
			viewHolder.mTitle.setText(result.getTitle());
			viewHolder.mMiniTitle.setText(result.getMinititle());
			// An empty like or reply count displays as "0".
			viewHolder.mLike.setText(TextUtils.isEmpty(result.getLikenum()) ? "0" : result.getLikenum());
			viewHolder.mComment.setText(TextUtils.isEmpty(result.getReplynum()) ? "0" : result.getReplynum());
			// Multiplying before dividing keeps the integer result from truncating to 0: 1080 *
			// 600 / 800 = 810. A width of 0 gives a square box.
			int height = result.getPic().getWidth() == 0 ? mScreenWidth : mScreenWidth * result.getPic().getHeight() / result.getPic().getWidth();
			// The placeholder drawable is cropped to the same box and shown until the picture
			// loads; the same drawable also replaces a failed load.
			DrawableRequestBuilder<Integer> thumbnailRequest = Glide
					.with(mContext)
					.load(R.drawable.list_default_bg)
					.override(mScreenWidth, height)
					.centerCrop();
			Glide
					.with(mContext)
					.load(result.getPic().getUrl())
					.thumbnail(thumbnailRequest)
                    .override(mScreenWidth, height)
					.error(R.drawable.list_default_bg)
					.into(viewHolder.mImageView);
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, YKWebViewActivity.class);
					intent.putExtra("url", result.getUrl_link());
					mContext.startActivity(intent);
				}
			});
			// Visibility is set both ways because a recycled row may still carry the other state.
			if (TextUtils.isEmpty(result.getMinititle())) {
				viewHolder.mMiniTitle.setVisibility(View.GONE);
			} else {
				viewHolder.mMiniTitle.setVisibility(View.VISIBLE);
			}
			getAvailCkeck(viewHolder.mLikeIcon, result.getId());
		}
		return convertView;
	}

	/**
	 * 获取点赞状态；回来时这一行已换成别的条目就不管
	 */
	private void getAvailCkeck(final ImageView point, final String mID) {
		// Tagging before the request lets the callback compare ids: if the row has been rebound to
		// another entry, point's tag no longer equals mID and the reply is dropped.
		point.setTag(mID);
		// A logged-out user sends no request, so the icon keeps whatever background it already
		// had.
		if (YKCurrentUserManager.getInstance().isLogin()) {
			YKEnquiryPointPraiseManagers.getInstance().postYKEnquiryPointPraise(new YKEnquiryPointPraiseManagers.EnquiryPointPraiseCallback() {
				@Override
				public void callback(YKResult result, String avail) {
					if (!mID.equals(point.getTag())) {
						return;
					}
					// Only a successful reply with an avail value other than "0" shows the red
					// icon; "0", an empty value or a failed request all show gray.
					if (result.isSucceeded()) {
						String mAvail = avail;
						if (!TextUtils.isEmpty(mAvail)) {
							if (mAvail.equals("0")) {
								point.setBackgroundResource(R.drawable.like_gray);
							} else {
								point.setBackgroundResource(R.drawable.like_red);
							}
						} else {
							point.setBackgroundResource(R.drawable.like_gray);
						}
					} else {
						point.setBackgroundResource(R.drawable.like_gray);
					}
				}
			}, YKCurrentUserManager.getInstance().getUser().getId(), mID);
		}

	}

	class ViewHolder {
		ImageView mImageView;
		TextView mTitle;
		TextView mMiniTitle;
		TextView mLike;
		ImageView mLikeIcon;
		TextView mComment;
		LinearLayout layout;
	}
}
