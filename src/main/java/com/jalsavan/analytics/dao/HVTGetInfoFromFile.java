/*
 * Uploads rows stored in a local table in batches, then records when the upload finished. run
 * holds the static runSync lock, so uploads from all instances run one at a time. sendDataAll
 * reads batches with getScrollData and drops a batch whose last record has sv 1.0.3. It posts each
 * other batch through UploadService to a URL built from preUrl and the first record's _ua, then
 * deletes it by its last id. The upload time is saved only if no upload failed.
 */
package com.jalsavan.analytics.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.jalsavan.analytics.common.HVTCommonUtil;
import com.jalsavan.analytics.common.HVTConstants;
import com.jalsavan.analytics.common.HVTTool;
import com.jalsavan.analytics.util.HMTInfo;
import com.jalsavan.analytics.util.HVTInfoService;
import com.jalsavan.analytics.util.UploadService;

import java.util.ArrayList;

import org.json.JSONObject;

public class HVTGetInfoFromFile extends Thread {
    /**
     * Static, so each new instance replaces the context used by every instance.
     */
    private static Context context;
    /**
     * Shared by all instances, so a thread started while another is running waits in run until the
     * first finishes.
     */
    public static Object runSync = new Object();
    private String tableName;
    private int type = 1;
    private String preUrl;
    /**
     * Starts true and is cleared only by a failed upload, so an empty table or a read error still
     * counts as success.
     */
    private boolean hvtInfoSuccess = true;

    private static final String TAG = HVTGetInfoFromFile.class.getSimpleName();

    public HVTGetInfoFromFile(Context context, int type) {
        HVTGetInfoFromFile.context = context.getApplicationContext();
        this.type = type;
    }
    
    public HVTGetInfoFromFile(Context context,String tableName,String preUrl){
        HVTCommonUtil.printLog(TAG,"HVTGetInfoFromFile");
        HVTGetInfoFromFile.context = context.getApplicationContext();
        this.tableName = tableName;
        this.preUrl = preUrl;
    }

    @Override
    public void run() {
        synchronized (runSync) {
            HVTCommonUtil.printLog(TAG, "run");
            this.sendUploadData();
        }
    }

    private void sendUploadData() {
        HVTCommonUtil.printLog(TAG, "sendUploadData");
        HVTInfoService hvtInfoService;
        try {
            hvtInfoService = new HVTInfoService(context);
        } catch (SQLiteException e) {
            HVTCommonUtil.printLog(TAG, e.getMessage());
            return;
        }
        
        sendDataAll(hvtInfoService,preUrl,tableName);
        if(hvtInfoSuccess){
            saveUploadTime();
        }
    }
    
    private void sendDataAll(HVTInfoService hvtInfoService,String sendUrl,String tableName){
        HVTCommonUtil.printLog(TAG, "sendDataAll");
        // Integer division caps the number of batches per run, so a remainder of
        // TOTAL_DATABASE_SIZE smaller than SEND_SIZE adds no extra batch.
        for (int i = 0; i < HVTConstants.TOTAL_DATABASE_SIZE / HVTConstants.SEND_SIZE; i++) {
            ArrayList<HMTInfo> hvtInfoList;
            try {
                hvtInfoList = hvtInfoService.getScrollData(tableName, HVTConstants.SEND_SIZE);
            } catch (SQLiteException e) {
                HVTCommonUtil.printLog(TAG, e.getMessage());
                // A read error leaves hvtInfoSuccess true and skips emptyTable, so remaining rows
                // stay for a later run.
                return;
            }
            HVTCommonUtil.printLog(TAG + tableName, "" + hvtInfoList.size());

            if (hvtInfoList.size() == 0) {
                break;
            }

            // Old-format (1.0.3) batches are dropped instead of uploaded
            try {
                if (hvtInfoList != null && hvtInfoList.size() > 0) {
                    // Only the batch's last record decides its version; if sv is missing or not a
                    // string, the exception is logged and the batch is uploaded anyway.
                    HMTInfo hmtInfo = hvtInfoList.get(hvtInfoList.size() - 1);
                    String result = hmtInfo.getInfo();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String v = (String) jsonObject.get("sv");
                        if (v.equals("1.0.3")) {
                            HVTCommonUtil.printLog(TAG, "data version is 1.0.3");
                            hvtInfoService.deleteData(tableName, hvtInfoList.get(hvtInfoList.size() - 1).getId());
                            if (hvtInfoList.size() < HVTConstants.SEND_SIZE) {
                                break;
                            }
                            continue;
                        }
                    }
                }
            } catch (Exception e) {
                HVTCommonUtil.printLog(TAG, e.getMessage());
            }
            String uaStr = getFirstUa(hvtInfoList);
            String requestUrl = HVTTool.getRequestUrl(context, sendUrl,uaStr);
            UploadService uploadService = new UploadService(hvtInfoList, requestUrl);
            boolean isSuccess = uploadService.start();
            // A failed upload stops the run before the delete, so this batch and later rows stay
            // for the next attempt and no upload time is saved.
            if (!isSuccess) {
                hvtInfoSuccess = false;
                return;
            }
            hvtInfoService.deleteData(tableName, hvtInfoList.get(hvtInfoList.size() - 1).getId());
            // A batch shorter than SEND_SIZE means no rows remain to read, so the loop ends.
            if (hvtInfoList.size() < HVTConstants.SEND_SIZE) {
                break;
            }
        }
        // Not reached after a failed upload, so only rows left past the batch cap are cleared
        // without being sent.
        hvtInfoService.emptyTable(tableName);
    }
    
    /**
     * Reads the _ua field of the first record; returns an empty string for an empty list, blank
     * info, unparsable JSON, a missing key or a non-string value.
     */
    private String getFirstUa(ArrayList<HMTInfo> hvtInfoList) {
        String uaStr = "";
        try {
            if (hvtInfoList != null && hvtInfoList.size() > 0) {
                HMTInfo hmtInfo = hvtInfoList.get(0);
                String result = hmtInfo.getInfo();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    String t = (String) jsonObject.get("_ua");
                    uaStr = t;
                }
            }
        } catch (Exception e) {
            HVTCommonUtil.printLog(TAG, e.getMessage());
        }
        return uaStr;
    }


    /**
     * Stores the current time in milliseconds under upload_save_time in the private
     * hvt_init_savetime preferences; commit writes synchronously on the calling thread.
     */
    public void saveUploadTime() {
        SharedPreferences sp = context.getSharedPreferences("hvt_init_savetime",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("upload_save_time", System.currentTimeMillis());
        editor.commit();
        HVTCommonUtil.printLog(TAG, "save upload time");
    }
}
