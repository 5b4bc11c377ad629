/*
 * Acts as a refresh header that plays the image view's background animation while refreshing. When
 * refreshing completes it swaps the image for the text view. onStart starts the animation,
 * onComplete stops it and shows the text, and onReset restarts it and shows the image again. The
 * move, refresh and release callbacks do nothing.
 */
package com.torvitor.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.RefreshTrigger;
import com.calnelor.mrskin.R;

public class ButterflyHeaderView extends RelativeLayout implements RefreshTrigger {
    @BindView(R.id.butterflyImageView)
    ImageView butterflyImageView;
    @BindView(R.id.butterflyTv)
    TextView butterflyTv;

    public ButterflyHeaderView(Context context) {
        this(context, null);
    }

    public ButterflyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButterflyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflate first, because binding looks up both child ids inside this view.
        inflate(context, R.layout.layout_irecyclerview_butterfly_header_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Assigned only in onStart, so onComplete and onReset rely on onStart having run first.
     */
    AnimationDrawable spinner;

    @Override
    public void onStart(boolean isPull, int headerHeight, int currentPos) {
        // The cast assumes the image view's background is an AnimationDrawable; it is re-read on
        // each start.
        spinner = (AnimationDrawable) butterflyImageView.getBackground();
        spinner.start();
    }

    @Override
    public void onMove(boolean finished, boolean isPulling, int currentPos) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        spinner.stop();
        butterflyImageView.setVisibility(GONE);
        butterflyTv.setVisibility(VISIBLE);
    }

    @Override
    public void onReset() {
        // Restarts the animation left stopped by onComplete before the image is shown again.
        spinner.start();
        butterflyImageView.setVisibility(VISIBLE);
        butterflyTv.setVisibility(GONE);
    }
}
