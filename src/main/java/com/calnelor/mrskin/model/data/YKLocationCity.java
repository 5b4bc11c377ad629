package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

/**
 * 定位的城市
 */
public class YKLocationCity extends YKData {
    /**
     * Adds no fields or parsing of its own beyond YKData.
     */
    private static final long serialVersionUID = 1L;
}
