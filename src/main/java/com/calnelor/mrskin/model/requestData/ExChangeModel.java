/*
 * Fetches the exchange list through the Retrofit service and hands the ArrayList of ExChangeData
 * to the YKCallBack, along with the int stored by setTag. Unlike the YKManager-based models it
 * implements IModel alone. loadData returns null because the result arrives asynchronously through
 * the listener.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.ExChangeData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public class ExChangeModel implements IModel {

    /**
     * Echoed in both callBack and callBackFail, and read when the response arrives rather than
     * when the request starts.
     */
    private int tag;
    @Override
    public void setTag(int Tag) {
        this.tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<ArrayList<ExChangeData>>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getExChangeList(requestBody));
        // The listener's type parameter matches the one given to RetroFitUtil, so onSuccess
        // receives the list already typed.
        retroFitUtil.request(new ResponseListener<ArrayList<ExChangeData>>() {
            @Override
            public void onSuccess(ArrayList<ExChangeData> o) {
                if (ykCallBack != null) {
                    ykCallBack.callBack(o, tag);
                }
            }

            @Override
            public void onFail() {
                ykCallBack.callBackFail(tag);
            }
        });
        return null;
    }
}
