/*
 * Request result holding a success flag plus a body or error text, as built by
 * HVTNetworkUitlity.get.
 */
package com.jalsavan.analytics.objects;

/**
 * 请求结果：flag 为成功与否，msg 为返回内容或错误信息
 */
public class MyMessage {
	private boolean flag;
	private String msg;

	public MyMessage(boolean flag, String msg) {
		this.flag = flag;
		this.msg = msg;
	}

	public boolean isFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}
}
