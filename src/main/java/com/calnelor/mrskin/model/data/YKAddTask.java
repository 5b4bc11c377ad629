/*
 * Holds a name, an int count, a YKDate and a YKTask as one serializable value, set through the
 * four-argument constructor or the setters.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * Java serialization of an instance fails unless the YKDate and YKTask objects it holds are
 * serializable too.
 */
public class YKAddTask implements Serializable{
	
	private String mName;
	private int mPerson;
	private YKDate mTime;
	private YKTask mTask;
	
	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	public int getmPerson() {
		return mPerson;
	}
	public void setmPerson(int mPerson) {
		this.mPerson = mPerson;
	}
	public YKDate getmTime() {
		return mTime;
	}
	public void setmTime(YKDate mTime) {
		this.mTime = mTime;
	}
	public YKTask getmTask() {
		return mTask;
	}
	public void setmTask(YKTask mTask) {
		this.mTask = mTask;
	}

	/**
	 * Stores each argument as given, with no checks or copies.
	 */
	public YKAddTask(String mName, int mPerson, YKDate mTime, YKTask mTask) {
		super();
		this.mName = mName;
		this.mPerson = mPerson;
		this.mTime = mTime;
		this.mTask = mTask;
	}

	/**
	 * Leaves both strings and objects null and mPerson at zero until the setters run.
	 */
	public YKAddTask() {
		super();
	}
	

}
