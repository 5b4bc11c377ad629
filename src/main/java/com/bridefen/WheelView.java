/*
 * A wheel picker that draws a strip of adapter views from a private LinearLayout, shifted by
 * mScrollingOffset. Drags reach doScroll directly through the GestureDetector. Flings, taps and
 * snapping drive a Scroller that mScrollRunnable steps once per animation frame, also through
 * doScroll. doScroll keeps the offset inside one row by moving mCurrentItem, and clamps it at the
 * first and last items. When motion ends, justify snaps to the nearest row. Nothing is drawn or
 * scrolled until an adapter is set and the row height has been measured.
 */
package com.bridefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bridefen.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或甩动，停下时对齐到中间的一项；点上下的项滚到那一项。
 * 中间那一项就是getCurrentItem()。
 */
public class WheelView extends View {
	/** 对齐动画的时间 */
	private static final int SCROLL_DURATION = 300;

	private WheelViewAdapter mViewAdapter;
	/**
	 * Rows that fit in the view's height; the strip adds visibleItems/2 + 1 extra rows on each
	 * side so that partly scrolled rows are covered.
	 */
	private int mVisibleItems = 5;
	private int mCurrentItem = 0;
	/**
	 * Height of one row, taken from the first built row; 0 means nothing is drawn or scrolled.
	 */
	private int mItemHeight = 0;
	/** 项目相对于当前项往下移动的像素 */
	private int mScrollingOffset = 0;

	/** 画的时候用：可见范围内各项的View */
	private LinearLayout mItemsLayout;
	private GestureDetector mGestureDetector;
	private Scroller mScroller;
	/**
	 * Last Scroller Y already applied, so each frame scrolls only by the difference.
	 */
	private int mLastScrollY;
	private Paint mCenterPaint;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mGestureDetector = new GestureDetector(context, mGestureListener);
		mCenterPaint = new Paint();
		mCenterPaint.setColor(Color.parseColor("#DDDDDD"));
		mCenterPaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		// A new adapter restarts at item 0 and stops any running animation.
		mCurrentItem = 0;
		mScrollingOffset = 0;
		mScroller.forceFinished(true);
		mItemsLayout.removeAllViews();
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	/**
	 * 重新放入first..first+count-1各项的View，旧的View拿来复用
	 */
	private void buildItems(int width) {
		// With 5 visible items half is 3, so rows current-3 through current+3 are built, 7 rows in
		// all.
		int half = mVisibleItems / 2 + 1;
		List<View> cached = new ArrayList<View>();
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			cached.add(mItemsLayout.getChildAt(i));
		}
		mItemsLayout.removeAllViews();
		for (int index = mCurrentItem - half; index <= mCurrentItem + half; index++) {
			// Old views are reused in order; indexes outside 0 to count-1 become blank rows, so
			// empty space shows beyond the ends of the list.
			View convertView = cached.isEmpty() ? null : cached.remove(0);
			View view = index >= 0 && index < getItemsCount()
					? mViewAdapter.getItem(index, convertView, mItemsLayout)
					: mViewAdapter.getEmptyItem(convertView, mItemsLayout);
			mItemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Measured at the view's width with unbounded height so each row takes its natural height,
		// then laid out at 0,0 for drawing.
		mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mItemHeight = 0;
		if (mViewAdapter != null) {
			buildItems(width);
			// Every row is taken to be as tall as the first, so the wanted height is that value
			// times mVisibleItems; for example, 40 px × 5 = 200 px.
			mItemHeight = mItemsLayout.getChildAt(0).getMeasuredHeight();
		}
		setMeasuredDimension(width, resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mViewAdapter == null || mItemHeight == 0) {
			return;
		}
		// Rebuilt on each draw because mCurrentItem may have changed since the last measure.
		buildItems(getWidth());
		// Top of the centre slot; for example, a 200 px view with 40 px rows gives 80.
		int centerTop = (getHeight() - mItemHeight) / 2;
		int half = mVisibleItems / 2 + 1;
		canvas.save();
		// The strip starts half rows above the current row, so shifting by centreTop - half ×
		// height puts the current row in the centre slot, plus the live offset. Example: 80 - 3 ×
		// 40 + 0 = -40.
		canvas.translate(0, centerTop - half * mItemHeight + mScrollingOffset);
		mItemsLayout.draw(canvas);
		canvas.restore();
		// 中间选中的一项上下画线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, mCenterPaint);
		canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mCenterPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed but ignored until an adapter exists and the row height is known.
		if (mViewAdapter == null || mItemHeight == 0) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any fling or snap where it is.
			mScroller.forceFinished(true);
			if (getParent() != null) {
				// Keeps the parent from taking the vertical drag away.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		// After a plain drag the detector returns false on UP, so the wheel snaps here; taps and
		// flings start their own animation instead.
		if (!mGestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP
				&& mScroller.isFinished()) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on DOWN lets the detector report the later scroll and fling events.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the old Y minus the new Y, so negating it gives a positive offset when
			// the finger moves down.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mLastScrollY = 0;
			// Flings from Y 0 with near-unbounded limits; doScroll stops the Scroller once an end
			// of the list is reached.
			mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			postOnAnimation(mScrollRunnable);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// 点到的是中间往上/往下第几项，就滚到那一项
			int items = Math.round((e.getY() - getHeight() / 2f) / mItemHeight);
			int target = mCurrentItem + items;
			if (items != 0 && target >= 0 && target < getItemsCount()) {
				// The current offset is added so the animation ends aligned exactly on the target
				// row, with an offset of 0.
				startScroll(items * mItemHeight + mScrollingOffset);
			} else {
				justify();
			}
			return true;
		}
	};

	/**
	 * 滚动distance像素，正数往上一项方向
	 */
	private void doScroll(int distance) {
		mScrollingOffset += distance;
		// Whole rows in the offset move the current item. Example with 40 px rows: an offset of 90
		// gives current - 2 with a remainder of 10, and -90 gives current + 2 with -10, since Java
		// division truncates toward zero.
		int pos = mCurrentItem - mScrollingOffset / mItemHeight;
		int offset = mScrollingOffset % mItemHeight;
		int last = getItemsCount() - 1;
		// 到头了不能再滚
		if (pos <= 0 && (pos < 0 || offset > 0)) {
			pos = 0;
			offset = 0;
			mScroller.forceFinished(true);
		} else if (pos >= last && (pos > last || offset < 0)) {
			// Math.max keeps pos at 0 when the adapter has no items.
			pos = Math.max(last, 0);
			offset = 0;
			mScroller.forceFinished(true);
		}
		mCurrentItem = pos;
		mScrollingOffset = offset;
		invalidate();
	}

	/**
	 * 停下时对齐到最近的一项
	 */
	private void justify() {
		int offset = mScrollingOffset;
		// An offset past half a row snaps to the neighbouring row instead. With 40 px rows, an
		// offset of 25 becomes -15, which ends one item earlier.
		if (Math.abs(offset) > mItemHeight / 2) {
			offset = offset > 0 ? offset - mItemHeight : offset + mItemHeight;
		}
		if (offset != 0) {
			startScroll(offset);
		}
	}

	/**
	 * 动画滚动：dy为正往下一项方向
	 */
	private void startScroll(int dy) {
		mLastScrollY = 0;
		mScroller.startScroll(0, 0, 0, dy, SCROLL_DURATION);
		postOnAnimation(mScrollRunnable);
	}

	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset advances the Scroller and returns false once it has finished.
			boolean running = mScroller.computeScrollOffset();
			int y = mScroller.getCurrY();
			// Scroller Y grows in the same direction as dy, so the step is negated before it
			// reaches doScroll.
			doScroll(mLastScrollY - y);
			mLastScrollY = y;
			if (running && !mScroller.isFinished()) {
				postOnAnimation(this);
			} else if (mScrollingOffset != 0) {
				justify();
			}
		}
	};
}
