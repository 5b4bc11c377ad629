/*
 * One stored report row: its id, the data type and its JSON text, all set once by the constructor
 * with no setters.
 */
package com.jalsavan.analytics.util;

/**
 * 库中的一条待上报数据：type 为数据类型（start、act ...），info 为数据 JSON
 */
public class HMTInfo {
	private int id;
	private String type;
	private String info;

	public HMTInfo(int id, String type, String info) {
		this.id = id;
		this.type = type;
		this.info = info;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getInfo() {
		return info;
	}
}
