package com.bridefen;

/**
 * Text wheel adapter: item count, item text by index, and the maximum text length.
 */
public interface WheelAdapter
{
	/**
	 * 셀내용의 아이템갯수를 돌려준다.
	 */
	public int getItemsCount();

	/**
	 * 셀의 아이템을 돌려준다
	 */
	public String getItem(int index);

	/**
	 * 길이를 돌려준다
	 */
	public int getMaximumLength();
}
