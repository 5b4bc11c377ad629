package com.dorvano.skintest.skincore;

/**
 * The code relies on ordinal order, so SUCC_NO_ERROR must stay first as value 0.
 */
public enum Err {
    SUCC_NO_ERROR,//0无错误
    BLACK_FOUND_AROUND_IMAGE_CENTER_ERROR, //黑色方圆没有找到
    INNER_BLACK_CYCLE_NOT_FOUND_ERROR, //黑环内没有发现内圆
    CANNOT_GET_BLACK_LUMP_ERROR, //小于某个面积或者外接矩形边长
    CANNOT_GET_LUMP_COLOR, //无法取得色块的颜色
    CF_RECOVER_ERROR, //找到皮肤但是不在规定误差之内
}
