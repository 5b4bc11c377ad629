/*
 * Upload-state codes stored in TRACER_UPLOAD_STATE and compared by queries.
 */
package com.calnelor.tracer.db;

public class State {

	public static final int FAILED = 0;
	public static final int SUCCESS = 1;
}
