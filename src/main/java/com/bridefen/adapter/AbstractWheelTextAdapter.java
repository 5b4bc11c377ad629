/*
 * A base adapter that turns each index into a single-line, centred TextView, reusing the given
 * convertView when it is already a TextView. Subclasses supply the item count and getItemText. The
 * blank rows that WheelView places beyond the ends use the same view with empty text, so every row
 * is styled alike.
 */
package com.bridefen.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器：每一项是一个显示getItemText(index)的TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** 文字大小(sp) */
	private static final int TEXT_SIZE = 18;

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 第index项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes return null instead of a row.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
		CharSequence text = getItemText(index);
		// A null text shows as an empty row.
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
		textView.setText("");
		return textView;
	}

	// 数据不会变（每次都新建适配器），不需要通知
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	private TextView newTextView() {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		// setTextSize with one argument uses sp units.
		textView.setTextSize(TEXT_SIZE);
		textView.setTextColor(Color.parseColor("#333333"));
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		// One line per row keeps all rows the same height, and WheelView takes its row height from
		// the first row.
		textView.setLines(1);
		return textView;
	}
}
