/*
 * Lets the host take over an ad click; returning true stops the banner's own handling.
 */
package com.xxx.view;

/**
 * 广告点击回调，返回宿主是否已处理
 */
public interface AdClickListener {

	boolean onAdClick(String url);
}
