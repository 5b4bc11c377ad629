/*
 * Names and schema for the TracersDB database: one table keyed by an autoincrement ID, holding a
 * file path and an integer upload state.
 */
package com.calnelor.tracer.db;

public class Constant {
	
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "TracersDB";
	
	// TABLE
	
	public final static String TABLE_TRACER = "TABLE_TRACER";
	
	// COLUMNS IN TABLE_TRACER
	public static final String ID = "ID";
	public static final String TRACER_FILE_PATH = "TRACER_FILE_PATH";
	public static final String TRACER_UPLOAD_STATE = "TRACER_UPLOAD_STATE";
	
	/**
	 * ON CONFLICT FAIL makes an insert with a null path or state fail; the path column itself has
	 * no unique constraint.
	 */
	public static final String CREATE_TABLE_LOG_SENTENCE = "CREATE TABLE IF NOT EXISTS " + TABLE_TRACER+ "(" 
		+ "["+ ID + "] INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "["+TRACER_FILE_PATH + "] VARCHAR NOT NULL ON CONFLICT FAIL,"
		+ "["+TRACER_UPLOAD_STATE + "] INTEGER NOT NULL ON CONFLICT FAIL)";
	
	
	
}
