package com.calnelor.mrskin.main;

/**
 * 此接口提供切换底部按钮的显示
 */
public interface ISwitchTabInterface {

	/**
	 * 切换底部按钮的显示
	 */
	public void switchToTab(int type);
}
