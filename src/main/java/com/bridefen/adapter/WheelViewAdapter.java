package com.bridefen.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface  WheelViewAdapter {
	/**
	 * 얻기위한 View를 돌려준다
	 * 
	 * @param index 보여 줄 Item 
	 * @param cachedView 쓸만한 경우의 현재 View, 그렇지 않으면 null
	 * @param parent 의 윗트 View
	 * @return 셀의 View.
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * 셀내용의 Item의 갯수를 돌려준다
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * 빈 아이템을 새로 항목에 사용하기 위해 상기의 메소드용 리소스로서 사용하는 것을 돌려준다.
	 * 청음의 아이텀등의 작성에 사용하면 좋다.
	 * 
	 * @return the empty item View or null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 데이터 세트 옵저버를 등록한다
	 * 
	 * @param observer the observer object
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 데이터 세트 옵저버를 해제한다 .
	 * 
	 * @param observer the observer object
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
