/*
 * Keeps rows of tracer file path and upload state in TABLE_TRACER on top of the DatabaseHelper
 * singleton. Each public method first calls WritableDatabase or ReadableDatabase, which reassign
 * the static DatabaseHelper.db, and then works on that shared handle. insert skips paths that
 * exists already reports, the two select methods rebuild LogEntity objects for one state value,
 * updateLogUploadState marks a path with state 1, and delete removes rows by path.
 */
package com.calnelor.tracer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calnelor.tracer.LogEntity;

import java.util.ArrayList;

public class LogDBUtil {
	
	private DatabaseHelper databaseHelper;
	private static LogDBUtil instance = null;
	
	private LogDBUtil(Context mContext){
		databaseHelper = DatabaseHelper.newInstance(mContext);
	}
	
	/**
	 * The context matters only on the first call, because it builds the single instance and its
	 * helper; later contexts are ignored.
	 */
	public static LogDBUtil getInstance(Context mContext){
		if (instance == null) {
			synchronized (LogDBUtil.class) {
				if (instance == null) {
					instance = new LogDBUtil(mContext);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns false for a null entity or when the transaction throws, and true otherwise,
	 * including when the path was already stored and nothing was inserted. The existence check and
	 * the insert run in one transaction, and the method is synchronized, so two insert calls on
	 * this instance cannot interleave between check and insert.
	 */
	public synchronized boolean insert(LogEntity logEntity){
		boolean result = false;
		databaseHelper.WritableDatabase();
		if (logEntity != null) {
			DatabaseHelper.db.beginTransaction();
			try{
				if (!exists(logEntity.getFilePath())) {
					DatabaseHelper.db.insert(Constant.TABLE_TRACER, null, constructLogContentValue(logEntity));
				}
				// Marking success before endTransaction is what commits the insert; when an
				// exception skips this line, endTransaction rolls the transaction back.
				DatabaseHelper.db.setTransactionSuccessful();
			} catch (Exception e) {
				return result;
			} finally {
				DatabaseHelper.db.endTransaction();
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * 获取所有失败的日志集合
	 */
	public ArrayList<LogEntity> selectAllFailedLogs(){
		// Returns null, not an empty list, when no row has state FAILED, so callers must check for
		// null. The state is appended as a literal number, giving a WHERE clause of
		// tl.TRACER_UPLOAD_STATE = 0.
		ArrayList<LogEntity> failedLogList = new ArrayList<LogEntity>();
		databaseHelper.ReadableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM ");
		sql.append(Constant.TABLE_TRACER);
		sql.append(" AS tl");
		sql.append(" WHERE tl.").append(Constant.TRACER_UPLOAD_STATE);
		sql.append(" = ").append(State.FAILED);
		Cursor cursor = DatabaseHelper.db.rawQuery(sql.toString(), null);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String logFileName = cursor.getString(cursor.getColumnIndex(Constant.TRACER_FILE_PATH));
				int logUploadState = cursor.getInt(cursor.getColumnIndex(Constant.TRACER_UPLOAD_STATE));
				LogEntity logEntity = new LogEntity(logFileName, logUploadState);
				failedLogList.add(logEntity);
				cursor.moveToNext();
			}
			cursor.close();
			return failedLogList;
		}else{
			return null;
		}
	}
	
	/**
	 * 获取上传成功的数据
	 */
	public ArrayList<LogEntity> selectAllSuccessLogs() {
		// Same shape as selectAllFailedLogs but filters on State.SUCCESS (1), and also returns
		// null when nothing matches.
		ArrayList<LogEntity> successLogList = new ArrayList<LogEntity>();
		databaseHelper.ReadableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM ");
		sql.append(Constant.TABLE_TRACER);
		sql.append(" AS tl");
		sql.append(" WHERE tl.").append(Constant.TRACER_UPLOAD_STATE);
		sql.append(" = ").append(State.SUCCESS);
		Cursor cursor = DatabaseHelper.db.rawQuery(sql.toString(), null);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String logFileName = cursor.getString(cursor.getColumnIndex(Constant.TRACER_FILE_PATH));
				int logUploadState = cursor.getInt(cursor.getColumnIndex(Constant.TRACER_UPLOAD_STATE));
				LogEntity logEntity = new LogEntity(logFileName, logUploadState);
				successLogList.add(logEntity);
				cursor.moveToNext();
			}
			cursor.close();
			return successLogList;
		} else {
			return null;
		}
	}
	
	public boolean updateLogUploadState(LogEntity logEntity) {
		boolean result = true;
		databaseHelper.WritableDatabase();
		// Returns false without writing when the entity or its path is null or no row has that
		// path. Otherwise every row with the path gets state 1, the value of State.SUCCESS,
		// whatever state the entity carries, and the method returns true.
		if (logEntity == null || logEntity.getFilePath() == null || !exists(logEntity.getFilePath())) {
			result = false;
		} else {
			ContentValues cv = new ContentValues();
			cv.put(Constant.TRACER_UPLOAD_STATE, 1);
			DatabaseHelper.db.update(Constant.TABLE_TRACER, cv, Constant.TRACER_FILE_PATH + "=?",new String[] { logEntity.getFilePath() });
		}
		return result;
	}
	
	/**
	 * Removes every row whose path equals filePath; finding no matching row is not an error.
	 */
	public void delete(String filePath) {
		databaseHelper.WritableDatabase();
		DatabaseHelper.db.delete(Constant.TABLE_TRACER, Constant.TRACER_FILE_PATH + "=?",new String[] { filePath });
	}
	
	/**
	 * Returns null for a null entity; otherwise copies its path and upload state into the two
	 * non-ID columns.
	 */
	private ContentValues constructLogContentValue(LogEntity logEntity) {
		ContentValues cv = null;
		if (logEntity == null) {
			return null;
		}else{
			cv = new ContentValues();
			cv.put(Constant.TRACER_FILE_PATH, logEntity.getFilePath());
			cv.put(Constant.TRACER_UPLOAD_STATE, logEntity.getUploadState());
		}
		return cv;
	}
	
	/**
	 * True when at least one row has this path; the cursor is closed in the finally block on both
	 * return paths.
	 */
	public boolean exists(String filePath) {
		databaseHelper.ReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.db.query(Constant.TABLE_TRACER, null, Constant.TRACER_FILE_PATH + "=?",	new String[] { filePath }, null, null, null);
			if ((cursor == null) || (cursor.getCount() <= 0)) {
				return false;
			}
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}
}
