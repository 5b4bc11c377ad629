/*
 * Declares the callback run when more items should be loaded.
 */
package com.torvitor;

/*加载更多的监听接口*/
public interface OnLoadMoreListener {
    void onLoadMore();
}
