/*
 * Requests the conversation list through the Retrofit service and passes the ArrayList of
 * ConversationData straight to the YKCallBack. loadData only delegates to netRequest and returns
 * null at once. Results arrive later through onSuccess or onFail, each carrying the int set by
 * setTag.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.ConversationData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;
import com.calnelor.mrskin.model.managers.base.YKManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Description: 消息
 */
public class ConversationModel extends YKManager implements IModel {

    /**
     * Read inside the listener when the reply comes, so its value at that moment is the one the
     * callback reports.
     */
    private int tag;

    @Override
    public void setTag(int Tag) {
        this.tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        netRequest(parameters, ykCallBack);
        return null;
    }

    private void netRequest(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        // The parameters become a RequestBody before the getConversationList call is built;
        // RetroFitUtil then runs that call with the application context.
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<ArrayList<ConversationData>>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getConversationList(requestBody));
        retroFitUtil.request(new ResponseListener<ArrayList<ConversationData>>() {
            @Override
            public void onSuccess(ArrayList<ConversationData> o) {
                // A null callback is skipped on success, and the received list is passed on as the
                // same object.
                if (ykCallBack != null) {
                    ykCallBack.callBack(o, tag);
                }
            }

            @Override
            public void onFail() {
                ykCallBack.callBackFail(tag);
            }
        });
    }
}
