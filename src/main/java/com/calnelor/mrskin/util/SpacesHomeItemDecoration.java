/*
 * Home feed spacing that passes its size unchanged to SpacesItemDecoration.
 */
package com.calnelor.mrskin.util;

/**
 * 首页瀑布流卡片之间的间隔
 */
public class SpacesHomeItemDecoration extends SpacesItemDecoration {

    public SpacesHomeItemDecoration(int space) {
        super(space);
    }
}
