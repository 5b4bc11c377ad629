/*
 * Custom tag chip that inflates the writing_tag_item layout into itself and keeps references to
 * its text, delete icon, add icon and add-tag layout. setText reapplies the app font on each call,
 * and the checked state is shown as the view's enabled state unless checking has been turned off
 * with setCheckEnable.
 */
package com.calnelor.mrskin.util.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.util.FontFaceUtil;

public class TagView extends RelativeLayout{
	public LinearLayout tagLayout;
	public ImageView deleteIcon;
	public  ImageView addIcon;

	private boolean mCheckEnable = true;
	private TextView tagName;
	public TagView(Context context) {
		super(context);
		initView(context);
	}

	public TagView(Context c,AttributeSet attrs) {
		super(c,attrs);
		initView(c);
	}
	public TagView(Context c,AttributeSet attrs, int defStyle) {
		super(c,attrs,0);
		initView(c);
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.writing_tag_item, this);
		tagName = (TextView) findViewById(R.id.writing_tag_tv);

		deleteIcon = (ImageView) findViewById(R.id.delete_img);

		addIcon = (ImageView) findViewById(R.id.add_tag_img);
		tagLayout =(LinearLayout) this.findViewById(R.id.add_tag_layout);
	}

	/**
	 * Turning checking off disables the view and makes later setChecked calls do nothing; passing
	 * true again only lets setChecked act and does not re-enable the view itself.
	 */
	public void setCheckEnable(boolean enable) {
		mCheckEnable = enable;
		if(!mCheckEnable) {
			super.setEnabled(false);
		}
	}

	public void setText(String nameStr){
		Log.i("tagview", nameStr);
		tagName.setText(nameStr);
		FontFaceUtil.get(getContext()).setFontFace(tagName);


	}

	public void setChecked(boolean b) {
		if(mCheckEnable) {
			super.setEnabled(b);

		}
	}
}
