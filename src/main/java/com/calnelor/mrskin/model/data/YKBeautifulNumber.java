/*
 * Holds a record parsed from JSON: an added number, a sub_edit string, a task number and a nested
 * YKTask. Each field is read in its own try block, so a missing or mistyped key leaves only that
 * field untouched while the rest still load.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

import org.json.JSONException;
import org.json.JSONObject;

public class YKBeautifulNumber extends YKData {

	private int mAddNumber;
	private String mSubEdit;
	private int mTaskNumber;
	private YKTask mTask;
	
	public int getmAddNumber() {
		return mAddNumber;
	}

	public void setmAddNumber(int mAddNumber) {
		this.mAddNumber = mAddNumber;
	}

	public String getmSubEdit() {
		return mSubEdit;
	}

	public void setmSubEdit(String mSubEdit) {
		this.mSubEdit = mSubEdit;
	}

	public int getmTaskNumber() {
		return mTaskNumber;
	}

	public void setmTaskNumber(int mTaskNumber) {
		this.mTaskNumber = mTaskNumber;
	}

	public YKTask getmTask() {
		return mTask;
	}

	public void setmTask(YKTask mTask) {
		this.mTask = mTask;
	}

	public YKBeautifulNumber(){
		
	}
	
	public YKBeautifulNumber(int mAddNumber, String mSubEdit, int mTaskNumber,
			YKTask mTask) {
		super();
		this.mAddNumber = mAddNumber;
		this.mSubEdit = mSubEdit;
		this.mTaskNumber = mTaskNumber;
		this.mTask = mTask;
	}
	
	/**
	 * A null object yields an empty instance with zero counts and null references; this method
	 * never returns null.
	 */
	public static YKBeautifulNumber parse(JSONObject object){
		YKBeautifulNumber beautifulnumber = new YKBeautifulNumber();
		if (object != null) {
			
			beautifulnumber.parseData(object);
		}
		return beautifulnumber;
	}

	@Override
	protected void parseData(JSONObject object) {
		
		// Runs YKData's parsing on the same object before the fields below are read.
		super.parseData(object);
		
		try {
			mAddNumber = object.getInt("add_number");
		} catch (JSONException e) {
		}
		
		try {	
			mSubEdit = object.getString("sub_edit");
		} catch (JSONException e) {
		}
		
		try {	
			mTaskNumber = object.getInt("task_number");
		} catch (JSONException e) {
		}
		
			
		try {
			// A missing or non-object "task" leaves mTask unchanged, which is null on a fresh
			// instance from parse.
			JSONObject tmpObject = object.getJSONObject("task");
			mTask = YKTask.parse(tmpObject);
		} catch (JSONException e) {
		}	
		
	}
}
