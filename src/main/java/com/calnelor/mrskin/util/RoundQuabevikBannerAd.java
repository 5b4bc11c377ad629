/*
 * Shows the banner ad with its drawing clipped to a rounded rectangle that fills the view. The
 * radius defaults to 10 dp converted to pixels with the system display density; the constructors
 * that take a radius pass the rest through to the matching superclass constructor and then replace
 * it.
 */
package com.calnelor.mrskin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.quabevik.main.QuabevikBannerAd;

import java.util.Arrays;

public class RoundQuabevikBannerAd extends QuabevikBannerAd {

	/**
	 * With a system density of 3.0 this is 30 pixels.
	 */
	private  float mRadus=10*Resources.getSystem().getDisplayMetrics().density;
	/**
	 * Eight entries give an x and y radius for each of the four corners, so all corners share the
	 * same rounding.
	 */
	private  float[] rids = { mRadus, mRadus, mRadus, mRadus, mRadus, mRadus,mRadus, mRadus };

	public RoundQuabevikBannerAd(Context context, String userName) {
		super(context, userName);
	}
	public RoundQuabevikBannerAd(Context context, String userName, byte type,float radies) {
		super(context, userName, type);
		// The radius is set only after field initialisation has already filled rids with the
		// default value.
		mRadus = radies;
	}
	public RoundQuabevikBannerAd(Context context, String userName, int ageType, float radies) {
		super(context, userName, ageType);
		mRadus = radies;
	}
	public RoundQuabevikBannerAd(Context context, String userName, int ageType,
			int edutype,float radies) {
		super(context, userName, ageType, edutype);
		mRadus = radies;
	}
	public RoundQuabevikBannerAd(Context context, String userName, int ageType,
			int edutype, int sexType,float radies) {
		super(context, userName, ageType, edutype, sexType);
		mRadus = radies;
	}
	public RoundQuabevikBannerAd(Context context, String userName, int ageType,
			int edutype, boolean isreci, int sexType,float radies) {
		super(context, userName, ageType, edutype, isreci, sexType);
		mRadus = radies;

	}
	public RoundQuabevikBannerAd(Context context, String userName, int ageType,
			int edutype, boolean isreci,float radies) {
		super(context, userName, ageType, edutype, isreci);
		mRadus = radies;

	}
	public RoundQuabevikBannerAd(Context context, String userName, int ageType,
			int edutype, int sexType, boolean isreci,float radies) {
		super(context, userName, ageType, edutype, sexType, isreci);
		mRadus = radies;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		// 使用当前圆角半径
		Arrays.fill(rids, mRadus);
		path.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CW);
		// Clipping before super.onDraw keeps the banner's drawing inside the rounded shape.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
