/*
 * Callbacks for a list screen: loading started, items received, or failure, each tagged.
 */
package com.calnelor.mrskin.IView;

import java.util.ArrayList;

/**
 * 列表页面：显示加载中，收到数据或失败
 */
public interface ILoadView<T> {

    void showLoadView();

    void onSuccess(ArrayList<T> data, int tag);

    void onFaild(Object data, int tag);
}
