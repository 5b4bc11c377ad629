/*
 * Fetches one conversation's details through the Retrofit service and hands the result on as a
 * one-element list through the YKCallBack. The call is asynchronous, so loadData returns null
 * rather than a task. The tag field is read when the response arrives, not when loadData is
 * called, so a later setTag changes the value an in-flight request reports.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.ConversationInfoData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;
import com.calnelor.mrskin.model.managers.base.YKManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Description: 聊天详情
 */
public class ConversationInfoModel extends YKManager implements IModel {
    String mUrl = "http://192.168.57.91:8888/api/conversation/info";

    private int tag;

    @Override
    public void setTag(int Tag) {
        this.tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        // The shared RetroFactory turns the string map into an OkHttp RequestBody, and
        // RetroFitUtil then runs the service call with the application context.
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<ConversationInfoData>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getConversationInfo(requestBody));
        retroFitUtil.request(new ResponseListener<ConversationInfoData>() {
            @Override
            public void onSuccess(ConversationInfoData o) {
                // The single response object is wrapped in a list because YKCallBack only accepts
                // ArrayList data.
                ArrayList<ConversationInfoData> datas = new ArrayList<>();
                datas.add(o);
                if (ykCallBack != null) {
                    ykCallBack.callBack(datas, tag);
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
