/*
 * Model that loads the experiences posted by followed users. The parameters become a request body
 * for the RetroFitUtil helper, and the resulting list, or a failure, is reported to the YKCallBack
 * with the tag set by setTag.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * 关注的人发布的心得
 */
public class UserrelationModel implements IModel {

    private int tag;

    @Override
    public void setTag(int Tag) {
        this.tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<ArrayList<YKExperience>>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getUserrelationList(requestBody));
        retroFitUtil.request(new ResponseListener<ArrayList<YKExperience>>() {
            @Override
            public void onSuccess(ArrayList<YKExperience> o) {
                // The list is passed on as received from the helper, neither copied nor wrapped;
                // tag is read at this moment, not when loadData ran.
                ykCallBack.callBack(o, tag);
            }

            @Override
            public void onFail() {
                ykCallBack.callBackFail(tag);
            }
        });
        // Returns null rather than a task handle, as UMoneyModel does.
        return null;
    }
}
