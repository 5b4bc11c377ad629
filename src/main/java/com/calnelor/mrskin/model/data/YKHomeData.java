/*
 * Declares no fields beyond serialVersionUID; everything it holds comes from YKData.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

/**
 * 首页数据
 */
public class YKHomeData extends YKData {
    private static final long serialVersionUID = 1L;
}
