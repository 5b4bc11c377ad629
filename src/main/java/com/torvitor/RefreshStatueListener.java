package com.torvitor;

/**
 * 刷新状态监听
 */
public interface RefreshStatueListener {
    /**
     * 开始刷新
     */
    public void onRefreshStart();

    /**
     * 刷新移动时回调，当前移动的高度
     *
     * @param offset：                   当前移动的高度
     */
    public void onRefreshMove(int offset);

    /**
     * 刷新释放
     */
    public void onRefreshRelease();

    /**
     * 刷新完成
     */
    public void onRefreshComplete();
}
