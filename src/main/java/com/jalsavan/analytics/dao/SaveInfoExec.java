/*
 * Saves each element of every JSON array in the given object into a table through HMTInfoService,
 * passing the array's key with each element.
 */
package com.jalsavan.analytics.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.jalsavan.analytics.common.CommonUtil;
import com.jalsavan.analytics.util.HMTInfoService;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveInfoExec {

    private static final String TAG = SaveInfoExec.class.getSimpleName();

    public static void saveExec(Context context, JSONObject jsonObject,String tableName) {

        CommonUtil.printLog(TAG, "saveExec 3");
        Iterator localIterator = jsonObject.keys();
        while (localIterator.hasNext()) {
            String key = (String) localIterator.next();
            try {
                // getInstance is called for each key; a non-array value or a database error for
                // one key is logged and the loop moves on to the next key.
                HMTInfoService hmtInfoService = HMTInfoService.getInstance(context);
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                int length = jsonArray.length();

                for (int i = 0; i < length; i++) {
                    // Each element is stored as its toString() form, so nested objects are saved
                    // as JSON text.
                    hmtInfoService.save(key, jsonArray.get(i).toString(), tableName);
                }
            } catch (JSONException e1) {
                CommonUtil.printLog(TAG, e1.getMessage());
            } catch (SQLiteException e2) {
                CommonUtil.printLog(TAG, e2.getMessage());
            }

        }
    }

}
