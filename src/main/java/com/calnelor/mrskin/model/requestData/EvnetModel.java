/*
 * Loads the event list through the Retrofit service and reports the ArrayList of EventData to the
 * YKCallBack with the stored tag. loadData first copies the caller's parameters into a fresh map.
 * requestNet then turns that map into a request body and starts the asynchronous call, while
 * loadData itself returns null.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.EventData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;
import com.calnelor.mrskin.model.managers.base.YKManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public class EvnetModel extends YKManager implements IModel {

    private int tag ;
    @Override
    public void setTag(int Tag) {
        this.tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, String> hMap = new HashMap<>();
        // A null parameter map is accepted here and goes out as an empty one, and the copy keeps
        // the caller's map separate from the one that is sent.
        if (parameters != null) {
            hMap.putAll(parameters);
        }
        requestNet(hMap, ykCallBack);
        return null;

    }

    private void requestNet(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<ArrayList<EventData>>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getEventList(requestBody));
        retroFitUtil.request(new ResponseListener<ArrayList<EventData>>() {
            @Override
            public void onSuccess(ArrayList<EventData> o) {
                if (ykCallBack != null) {
                    ykCallBack.callBack(o, tag);
                }
            }

            @Override
            public void onFail() {
                // Both outcomes check for a null callback, so passing null simply drops the
                // result.
                if (ykCallBack != null) {
                    ykCallBack.callBackFail(tag);
                }
            }
        });
    }
}
