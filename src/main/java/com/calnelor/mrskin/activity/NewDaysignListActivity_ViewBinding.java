/*
 * Connects the activity's annotated view fields to views found in a source hierarchy, and clears
 * them again. The constructor looks up each id as a required view of the declared type and assigns
 * it to the matching field. unbind sets every one of those fields to null and then drops the
 * target, so calling unbind a second time throws IllegalStateException.
 */
package com.calnelor.mrskin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.util.RoundImage;

/**
 * The generic bound lets the same binding serve NewDaysignListActivity and any subclass of it.
 */
public class NewDaysignListActivity_ViewBinding<T extends NewDaysignListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewDaysignListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses the field name in the string as the label in the error raised when the id
    // is missing or the view has a different type.
    target.daysignTitle = Utils.findRequiredViewAsType(source, R.id.daysign_title, "field 'daysignTitle'", RelativeLayout.class);
    target.daysignlistVp = Utils.findRequiredViewAsType(source, R.id.daysignlist_vp, "field 'daysignlistVp'", ViewPager.class);
    target.daysignContentRl = Utils.findRequiredViewAsType(source, R.id.daysign_content_rl, "field 'daysignContentRl'", RelativeLayout.class);
    target.daysignDescriptTv = Utils.findRequiredViewAsType(source, R.id.daysign_descript_tv, "field 'daysignDescriptTv'", TextView.class);
    target.daysignDescriptRl = Utils.findRequiredViewAsType(source, R.id.daysign_descript_rl, "field 'daysignDescriptRl'", RelativeLayout.class);
    target.daysignlistBack = Utils.findRequiredViewAsType(source, R.id.daysignlist_back, "field 'daysignlistBack'", ImageView.class);
    target.daysignlistShare = Utils.findRequiredViewAsType(source, R.id.daysignlist_share, "field 'daysignlistShare'", ImageView.class);
    target.daysignShootRl = Utils.findRequiredViewAsType(source, R.id.daysign_shoot_rl, "field 'daysignShootRl'", RelativeLayout.class);
    target.daysignAuthorTv = Utils.findRequiredViewAsType(source, R.id.daysign_author_tv, "field 'daysignAuthorTv'", TextView.class);
    target.daysignAuthorImg = Utils.findRequiredViewAsType(source, R.id.daysign_author_img, "field 'daysignAuthorImg'", RoundImage.class);
    target.daysignTitleTv = Utils.findRequiredViewAsType(source, R.id.daysign_title_tv, "field 'daysignTitleTv'", TextView.class);
    target.daysignDateTv = Utils.findRequiredViewAsType(source, R.id.daysign_date_tv, "field 'daysignDateTv'", TextView.class);
    target.imageEwm = Utils.findRequiredViewAsType(source, R.id.image_ewm, "field 'imageEwm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check detects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.daysignTitle = null;
    target.daysignlistVp = null;
    target.daysignContentRl = null;
    target.daysignDescriptTv = null;
    target.daysignDescriptRl = null;
    target.daysignlistBack = null;
    target.daysignlistShare = null;
    target.daysignShootRl = null;
    target.daysignAuthorTv = null;
    target.daysignAuthorImg = null;
    target.daysignTitleTv = null;
    target.daysignDateTv = null;
    target.imageEwm = null;

    // Releasing the target reference lets the activity be collected, and marks the binding as
    // already cleared.
    this.target = null;
  }
}
