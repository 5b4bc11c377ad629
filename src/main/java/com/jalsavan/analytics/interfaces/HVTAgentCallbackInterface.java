package com.jalsavan.analytics.interfaces;

/**
 * 发送结果回调：0 已交给发送队列，-1 未发送
 */
public interface HVTAgentCallbackInterface {
	/**
	 * 0 only means the data was queued for sending, not that it was delivered.
	 */
	void callback(int result);
}
