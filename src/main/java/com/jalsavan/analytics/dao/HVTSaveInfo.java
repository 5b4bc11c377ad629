/*
 * Runnable that captures a context, a JSON record and a table name, and when run passes them to
 * HVTSaveInfoExec.saveExec on whatever thread runs it.
 */
package com.jalsavan.analytics.dao;

import android.content.Context;

import org.json.JSONObject;

/**
 * 在发送线程上把数据存入本地库，等待批量上报
 */
public class HVTSaveInfo implements Runnable {
	private Context context;
	private JSONObject data;
	private String tableName;

	public HVTSaveInfo(Context context, JSONObject data, String tableName) {
		this.context = context;
		this.data = data;
		this.tableName = tableName;
	}

	@Override
	public void run() {
		HVTSaveInfoExec.saveExec(context, data, tableName);
	}
}
