/*
 * Declares the callback run when a pull-down refresh is triggered.
 */
package com.torvitor;

/*下拉刷新的监听接口*/
public interface OnRefreshListener {
    void onRefresh();
}
