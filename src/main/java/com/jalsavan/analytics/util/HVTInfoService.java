/*
 * Stores queued records, each a type string plus JSON text, in a local SQLite table and hands them
 * out in insertion order. A sender reads the oldest batch with getScrollData, uploads it, then
 * calls deleteData with the batch's last id; emptyTable drops everything. Each method opens the
 * database and closes the helper before returning, so no connection is held between calls.
 */
package com.jalsavan.analytics.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalsavan.analytics.common.HVTConstants;

import java.util.ArrayList;

/**
 * 待上报数据的本地库，按 id 先进先出；每次读写后关闭
 */
public class HVTInfoService extends SQLiteOpenHelper {
	private static final String DB_NAME = "hvt_agent.db";
	private static final int DB_VERSION = 1;

	public HVTInfoService(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising, so id order is insertion order and deleteData's id
		// cut-off never catches rows added after a batch was read.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + HVTConstants.HVT_DATA_TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, info TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(String type, String info, String table) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("info", info);
		getWritableDatabase().insert(table, null, values);
		close();
	}

	/** 最早的 limit 条 */
	public ArrayList<HMTInfo> getScrollData(String table, int limit) {
		ArrayList<HMTInfo> list = new ArrayList<HMTInfo>();
		Cursor cursor = getReadableDatabase().query(table, new String[]{"id", "type", "info"},
				null, null, null, null, "id", String.valueOf(limit));
		try {
			while (cursor.moveToNext()) {
				list.add(new HMTInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
			close();
		}
		return list;
	}

	/** 删除到这个 id 为止（含）的数据，即已读出的一批 */
	public void deleteData(String table, int id) {
		getWritableDatabase().delete(table, "id <= ?", new String[]{String.valueOf(id)});
		close();
	}

	public void emptyTable(String table) {
		getWritableDatabase().delete(table, null, null);
		close();
	}
}
