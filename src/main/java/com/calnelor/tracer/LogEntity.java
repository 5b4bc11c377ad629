/*
 * Serializable record pairing a log file path with an int state; Tracer creates one for each new
 * log file and stores it through LogDBUtil.
 */
package com.calnelor.tracer;

import java.io.Serializable;

public class LogEntity implements Serializable{
	
	private static final long serialVersionUID = -4253510261223524839L;
	private String filePath;
	private int uploadState;
	/**
	 * The second argument is stored as uploadState; Tracer passes 0 for new files.
	 */
	public LogEntity(String filePath,int rowCount){
		this.filePath = filePath;
		this.uploadState = rowCount;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public int getUploadState() {
		return uploadState;
	}
	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

}
