/*
 * Callback that is given whatever object a finished load produced.
 */
package com.xxx.util;

/**
 * 加载完成回调
 */
public interface LoadListener {

	void onLoaded(Object object);
}
