/*
 * Fetches the shop list through the Retrofit service and forwards the ArrayList of ShopListData to
 * the YKCallBack, tagged with the stored int. loadData delegates to netRequest and returns null
 * immediately. The outcome arrives later through onSuccess or onFail.
 */
package com.calnelor.mrskin.model.requestData;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.ShopListData;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.imodel.IModel;
import com.calnelor.mrskin.model.managers.base.YKCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public class ShopListModel implements IModel {

    /**
     * The field is capitalized and shares its name with setTag's parameter, so the assignment
     * needs "this." to reach the field.
     */
    private int Tag;

    @Override
    public void setTag(int Tag) {
        this.Tag = Tag;
    }

    @Override
    public YKHttpTask loadData(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        netRequest(parameters, ykCallBack);
        return null;
    }

    private void netRequest(HashMap<String, String> parameters, final YKCallBack ykCallBack) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil retroFitUtil = new RetroFitUtil<ArrayList<ShopListData>>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().getShopList(requestBody));
        retroFitUtil.request(new ResponseListener<ArrayList<ShopListData>>() {
            @Override
            public void onSuccess(ArrayList<ShopListData> o) {
                // On success a null callback is skipped, and the list goes on as received.
                if (ykCallBack != null) {
                    ykCallBack.callBack(o, Tag);
                }
            }

            @Override
            public void onFail() {
                ykCallBack.callBackFail(Tag);
            }
        });
        ;
    }
}
