/*
 * Requests the super-user list through the Retrofit service's getSuperuserList call and reports
 * the ArrayList of SuperUserData to the YKCallBack with the stored tag. On success it also writes
 * the list to the error log. loadData reads the current user's id, and requestNet then sends the
 * caller's parameters unchanged. The call is asynchronous, and loadData returns null.
 */
package com.calnelor.mrskin.model.requestData;

import android.util.Log;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.SuperUserData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.base.YKCallBack;
import com.calnelor.mrskin.model.managers.base.YKManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public class SuperUserModel extends YKManager implements IModel {
    private String mUrl = "http://192.168.57.91:8888/api/superuser/list";

    private int Tag;

    @Override
    public void setTag(int Tag) {
        this.Tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        // YKCurrentUserManager must hold a user here; a null from getUser would throw before any
        // request starts.
        map.put("user_id", YKCurrentUserManager.getInstance().getUser().getId());
        requestNet(parameters, ykCallBack);
        return null;
    }

    private void requestNet(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<ArrayList<SuperUserData>>(MrSkinApplication.getApplication(),
                RetroFactory.getIstance().getStringService().getSuperuserList(requestBody));
        retroFitUtil.request(new ResponseListener<ArrayList<SuperUserData>>() {
            @Override
            public void onSuccess(ArrayList<SuperUserData> o) {
                if (ykCallBack != null) {
                    ykCallBack.callBack(o, Tag);
                }
                // Logs the list under the tag dddd after the callback has already run.
                Log.e("dddd", o.toString());
            }

            @Override
            public void onFail() {
                ykCallBack.callBackFail(Tag);
            }
        });
        ;
    }
}
