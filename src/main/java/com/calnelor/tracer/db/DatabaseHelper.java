/*
 * Opens the TracersDB SQLite database through one shared helper and creates TABLE_TRACER when the
 * database is first created. Callers call WritableDatabase or ReadableDatabase, which store the
 * opened handle in the static db field, and then use DatabaseHelper.db directly.
 */
package com.calnelor.tracer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	public static DatabaseHelper instanceDbHelper;
	public static SQLiteDatabase db;
	
	DatabaseHelper(Context context) {
		super(context, Constant.DB_NAME, null, Constant.DB_VERSION);
	}
	
	/**
	 * Double-checked creation: the context is used only on the first call, and later calls return
	 * the same helper whatever context they pass.
	 */
	public static DatabaseHelper newInstance(Context context){
		if (instanceDbHelper == null) {
			synchronized (DatabaseHelper.class) {
				if (instanceDbHelper == null) {
					instanceDbHelper = new DatabaseHelper(context);
				}
			}
		}
		return instanceDbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Constant.CREATE_TABLE_LOG_SENTENCE);
		db.setLockingEnabled(false);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	public void WritableDatabase(){
		db = getWritableDatabase();
	}
	public void ReadableDatabase(){
		db = getReadableDatabase();
	}
}
