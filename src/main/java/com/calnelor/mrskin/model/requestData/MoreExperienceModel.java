/*
 * Requests a list of MoreExperienceData through the Retrofit service's getMoreExperience call and
 * passes the received ArrayList to the YKCallBack with the current tag. The request body is built
 * from the caller's string map. The call is asynchronous, and loadData returns null instead of a
 * task.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.MoreExperienceData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Description:  评论中更加最受欢迎的帖子
 */
public class MoreExperienceModel implements IModel {

    /**
     * Starts at 0, so callbacks report 0 unless setTag ran before the response arrived.
     */
    private int tag = 0;

    @Override
    public void setTag(int Tag) {
        this.tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<ArrayList<MoreExperienceData>>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getMoreExperience(requestBody));
        retroFitUtil.request(new ResponseListener<ArrayList<MoreExperienceData>>() {
            @Override
            public void onSuccess(ArrayList<MoreExperienceData> o) {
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
