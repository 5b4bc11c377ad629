/*
 * Supplies wheel text from each SliderMonthlySearch's topic_date, by list position.
 */
package com.bridefen.adapter;

import android.content.Context;

import com.calnelor.mrskin.model.data.SliderMonthlySearch;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private ArrayList<SliderMonthlySearch> arraySearch;

	// Constructors
	public ArrayWheelAdapter(Context context, ArrayList<SliderMonthlySearch> items) {
		super(context);
		arraySearch = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An out-of-range index or a null list yields null rather than throwing.
		if (arraySearch != null && index >= 0 && index < arraySearch.size()) {
			CharSequence text = arraySearch.get(index).topic_date;
			return text instanceof CharSequence ? text : text.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Reads size directly, so the list must be non-null here.
		return arraySearch.size();
	}
}
