/*
 * Single callback that asks a screen to refresh its follow state.
 */
package com.calnelor.mrskin.IView;

/**
 * 关注状态在别处改变后，需要刷新的页面
 */
public interface IReloadFollow {

    void followState();
}
