/*
 * Loads the full super-user list through the Retrofit service's getSuperuserAllList call. It hands
 * the ArrayList of SuperUserListData to the YKCallBack together with the stored tag. The caller's
 * map becomes the request body as it is, and loadData returns null because the reply comes
 * asynchronously.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.SuperUserListData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public class SuperUserAllModel implements IModel {

    /**
     * Holds 0 until setTag is called, and is read when the response arrives.
     */
    private int Tag;

    @Override
    public void setTag(int Tag) {
        this.Tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<ArrayList<SuperUserListData>>(MrSkinApplication.getApplication(),
                RetroFactory.getIstance().getStringService().getSuperuserAllList(requestBody));
        retroFitUtil.request(new ResponseListener<ArrayList<SuperUserListData>>() {
            @Override
            public void onSuccess(ArrayList<SuperUserListData> o) {
                if (ykCallBack != null) {
                    ykCallBack.callBack(o, Tag);
                }
            }

            @Override
            public void onFail() {
                ykCallBack.callBackFail(Tag);
            }
        });
        return null;
    }
}
