/*
 * Handle for one request: it holds the caller's Callback and the object to pass on, and doCallback
 * invokes the callback with the task itself and that object.
 */
package com.calnelor.mrskin.model.image;

import com.calnelor.mrskin.model.data.YKTask;

public class YKImageTask extends YKTask {

	private YKImageTask mSubTask;
	private static final long serialVersionUID = 1L;
	private YKMultiMediaObject mObject;
	private Callback mCallback;

	public void setSubTask(YKImageTask task) {
		this.mSubTask = task;
	}

	public void cancel() {
		// Does nothing when no subtask was set, which is the case for every task
		// created in this package.
		if (mSubTask != null) {
			mSubTask.cancel();
		}
	}

	public YKImageTask getmSubTask() {
		return mSubTask;
	}

	public void setmSubTask(YKImageTask mSubTask) {
		this.mSubTask = mSubTask;
	}

	public YKMultiMediaObject getObject() {
		return mObject;
	}

	public void setObject(YKMultiMediaObject object) {
		mObject = object;
	}

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Does nothing when no callback was set; the object may be null if loading failed.
	 */
	public void doCallback() {
		if (mCallback != null) {
			mCallback.callback(this, mObject);
		}
	}

}
