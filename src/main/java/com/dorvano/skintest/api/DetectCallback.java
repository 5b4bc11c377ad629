/*
 * Receives progress updates and the final outcome, with its skin report, from a detection run.
 */
package com.dorvano.skintest.api;

/**皮肤检测回调
 *
 */
public interface DetectCallback {
	public void onProgress(int total,int progress,String hintMsg);
	public void onComplete(DetectRet ret ,SkinData skinReport);
}
