/*
 * Single callback that asks a screen to load its data again.
 */
package com.calnelor.mrskin.IView;

/**
 * 可以重新加载数据的页面
 */
public interface IReloadView {

    void reLoadView();
}
