/*
 * Model for the earn-coins tasks. loadData sends the parameters as a request body through the
 * RetroFitUtil helper and reports back to the YKCallBack, tagged with the value set by setTag. A
 * successful reply, a single UMoneyData, is wrapped in a one-element list so it fits the
 * list-based callback.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.UMoneyData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * 赚优币的任务：一次性任务和每日任务，结果作为只有一项的列表交给回调
 */
public class UMoneyModel implements IModel {

    private int tag;

    @Override
    public void setTag(int Tag) {
        this.tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<UMoneyData>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getUMoney(requestBody));
        retroFitUtil.request(new ResponseListener<UMoneyData>() {
            @Override
            public void onSuccess(UMoneyData o) {
                ArrayList<UMoneyData> datas = new ArrayList<>();
                datas.add(o);
                // tag is read when the reply arrives, so a setTag call made after loadData changes
                // the tag this reply carries.
                ykCallBack.callBack(datas, tag);
            }

            @Override
            public void onFail() {
                ykCallBack.callBackFail(tag);
            }
        });
        // No YKHttpTask is returned, so callers get no handle on this request.
        return null;
    }
}
