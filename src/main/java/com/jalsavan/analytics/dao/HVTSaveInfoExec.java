/*
 * Writes each element of every JSON array in the given object to a table, passing the array's key
 * along with each element.
 */
package com.jalsavan.analytics.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalsavan.analytics.util.HVTInfoService;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HVTSaveInfoExec {


    public static void saveExec(Context context, JSONObject jsonObject,String tableName) {
        Iterator localIterator = jsonObject.keys();
        while (localIterator.hasNext()) {

            String key = (String) localIterator.next();
            try {
                // A new HVTInfoService is opened for each key; a key whose value is not an array
                // throws JSONException, which is printed, and the remaining keys are still saved.
                HVTInfoService hvtInfoService = new HVTInfoService(context);
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    hvtInfoService.save(key, jsonArray.get(i).toString(),tableName);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (SQLiteException e2) {
                Log.e("HVT==SQLiteException", e2.getMessage());
            }
        }

    }

}
