/*
 * Generic list callback; both methods receive the int that the model was given through setTag.
 */
package com.calnelor.mrskin.model.managers.base;

import java.util.ArrayList;

public interface YKCallBack<T> {

    //成功回调
    void callBack(ArrayList<T> datas, int tag);

    //失败回调
    void callBackFail(int tag);
}
