/*
 * Search bar widget built from the search_view layout, offering a hint text, a click that launches
 * a caller-supplied Intent, background and border toggles, and a vertical slide in or out. The two
 * slide methods share the isShow flag, so each one animates only when the bar is in the opposite
 * state. The view they animate is set only by the two-argument constructor.
 */
package com.calnelor.mrskin.view.calendar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;

public class SearchView extends RelativeLayout {
	TextView searchTxt;
	ImageView searchImg;
	private View view;
	private FrameLayout framelayout1;
	private LinearLayout searchStroke;
	Intent intent;
	Context context;
	/**
	 * if is showing it
	 */
	public boolean isShow = true;

	public SearchView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, the one Android uses when inflating from XML, inflates the layout and
	 * looks up the child views, and every setter and animation here depends on the fields it
	 * fills.
	 */
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
		framelayout1 = (FrameLayout) view.findViewById(R.id.framelayout1);

		searchImg = (ImageView) findViewById(R.id.search_img);
		searchTxt = (TextView) findViewById(R.id.search_txt);

		searchStroke = (LinearLayout) findViewById(R.id.search_stroke);

		context.obtainStyledAttributes(attrs, R.styleable.SearchView);

	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * 设置提示文字
	 * 
	 * @param hint
	 */
	public void setHitTxt(String hint) {
		searchTxt.setText(hint);

	}

	/**
	 * The context and intent are kept in fields and read when the click happens, so a later call
	 * replaces both along with the listener.
	 */
	public void setClicktoActivity(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchView.this.context.startActivity(SearchView.this.intent);

			}
		});
	}

	/**
	 * 显示背景
	 */
	public void showBg() {
		framelayout1.setBackgroundColor(MrSkinApplication.getApplication().getResources().getColor(R.color.c_f4f7f8));
	}

	/**
	 * 不显示背景
	 */
	public void hideBg() {
		framelayout1.setBackgroundColor(MrSkinApplication.getApplication().getResources().getColor(R.color.c_00000000));
	}

	/**
	 * 不显示边框
	 */
	public void hideSorke() {
		searchStroke.setBackgroundResource(R.drawable.shape_seach_nostroke);
	}
	public void showSorke(){
		searchStroke.setBackgroundResource(R.drawable.shape_seach);
	}

	/**
	 * slides the view up out of sight
	 */
	public void dissView() {
		// translationY is animated in pixels from a fixed 0 to -300 over 500 ms, so the bar moves
		// up by 300 px; showView runs the reverse, from -300 back to 0.
		if (isShow) {
			isShow = false;
			ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -300);

			animator.setDuration(500);
			animator.start();
		}

	}

	/**
	 * slides the view back into place
	 */
	public void showView() {
		if (!isShow) {
			isShow = true;
			ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -300, 0);
			animator.setDuration(500);
			animator.start();
		}

	}
}
