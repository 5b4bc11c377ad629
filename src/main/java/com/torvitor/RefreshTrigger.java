package com.torvitor;

/**
 * Header views implement this to follow the refresh lifecycle: start, move, release, refresh,
 * complete, then reset.
 */
public interface RefreshTrigger {
    /**
     * 开始刷新
     *
     * @param isPull              ： 是否是移动的时候触发的刷新
     * @param headerHeight：      刷新后要停留的高度
     * @param currentPos：                   当前移动的高度
     */
    public void onStart(boolean isPull, int headerHeight, int currentPos);

    /**
     * 刷新移动时回调，当前移动的高度
     *
     * @param finished：             是否已经刷新完成
     * @param isPulling：            是否正在移动滑动
     * @param currentPos：                   当前移动的高度
     */
    public void onMove(boolean finished, boolean isPulling, int currentPos);

    /**
     * 下拉刷新时回调
     */
    public void onRefresh();

    /**
     * 松手的时候回调
     */
    public void onRelease();

    /**
     * 刷新完成
     */
    public void onComplete();

    /**
     * 刷新回顶部 之后
     */
    public void onReset();
}
