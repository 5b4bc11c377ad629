/*
 * Sends the caller's parameters through the Retrofit service's getConversationInfo call and hands
 * the String reply to the YKCallBack as a one-element list. The list is tagged with the int from
 * setTag. The call runs asynchronously, and loadData returns null.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Description: 关注某个人
 */
public class FocusUserModel implements IModel {

    private int tag ;
    @Override
    public void setTag(int Tag) {
        this.tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<String>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getConversationInfo(requestBody));//网路请求
        retroFitUtil.request(new ResponseListener<String>() {
            @Override
            public void onSuccess(String o) {
                // The String reply is wrapped in a list because YKCallBack takes ArrayList data,
                // so the list always holds exactly one element.
                ArrayList<String> datas = new ArrayList<>();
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
