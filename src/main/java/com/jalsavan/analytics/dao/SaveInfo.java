/*
 * Runs SaveInfoExec.saveExec on its own thread so the caller does not wait for database writes.
 */
package com.jalsavan.analytics.dao;

import android.content.Context;

import org.json.JSONObject;

public class SaveInfo extends Thread {
    public JSONObject mObject;
    public Context mContext;
    public String mTableName;
    public SaveInfo(Context context, JSONObject object,String tableName) {
        this.mObject = object;
        this.mContext = context;
        this.mTableName = tableName;
    }

    @Override
    public void run() {
        // With no Runnable target, Thread.run does nothing here.
        super.run();
        SaveInfoExec.saveExec(mContext, mObject,mTableName);
    }
}
