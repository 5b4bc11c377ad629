/*
 * Shows a header view that starts at zero height and grows as setVisiableHeight is called, staying
 * pinned to its bottom edge so it is revealed from the bottom up. The view inflates its layout
 * into a LinearLayout container. It then takes the butterfly image's background animation and the
 * text view from that container. setState switches between the animated butterfly (STATE_NORMAL)
 * and the text alone (STATE_FINISH). The other two states are only recorded, so the views stay as
 * they were.
 */
package com.alvoria;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.mrskin.R;

/**
 * XButterflyListView의 header
 */
public class XButterFlyHeader extends RelativeLayout{
	/**
	 * Cast from the image's background, so the layout must give butterflyImageView an
	 * animation-list background; any other drawable makes initView throw ClassCastException.
	 */
	AnimationDrawable spinner;
	private LinearLayout mContainer;
	private ImageView butterflyImage;
	private TextView refreshTv;
	
	/**
	 * Starts as STATE_NORMAL, so a first setState(STATE_NORMAL) returns early and does not start
	 * the spinner.
	 */
	private int mState = STATE_NORMAL; //첫 상태

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_FINISH = 3;

	public XButterFlyHeader(Context context) {
		super(context);
		initView(context);
	}
	
	public XButterFlyHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
    public XButterFlyHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

	//header 창 초기화
	private void initView(Context context) {
		// 위 초기의 높이는 0, 컨트롤은 가시화 되었습니다.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Inflated with a null parent, so the root's XML layout size is dropped and the
		// zero-height params passed to addView apply instead.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_xlistview_butterfly_header_view, null);
		addView(mContainer, layoutParams);
		// Bottom gravity keeps the container's bottom against the header's bottom while its height
		// changes.
		setGravity(Gravity.BOTTOM);
		
		//나비
		butterflyImage = (ImageView)findViewById(R.id.butterflyImageView);
		spinner = (AnimationDrawable) butterflyImage.getBackground();
		
		//텍스트
		refreshTv = (TextView)findViewById(R.id.butterflyTv);
	}
	
	//상태표시 변경
	public void setState(int state) {
		// Repeating the current state does nothing, so start() and stop() run only on a real
		// change.
		if (state == mState) return ;
		
        if (state == STATE_NORMAL) {
        	butterflyImage.setVisibility(View.VISIBLE);
        	refreshTv.setVisibility(View.GONE);
			spinner.start();
        	
        }else if (state == STATE_FINISH) {		//텍스트만 표시하다.
        	spinner.stop();
        	butterflyImage.setVisibility(View.GONE);
        	refreshTv.setVisibility(View.VISIBLE);

        }
		
		// READY and REFRESHING reach here without touching any view, so whatever NORMAL or FINISH
		// last showed stays on screen.
		mState = state;
	}
	
	public void setVisiableHeight(int height) {
		// Negative heights are clamped, e.g. -15 becomes 0 and the container collapses.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}
	
	public int getVisiableHeight() {
		// Reads the laid-out height, which can lag behind a height just set through
		// setVisiableHeight until the next layout pass.
		return mContainer.getHeight();
	}

}
