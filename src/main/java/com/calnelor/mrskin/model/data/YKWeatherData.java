/*
 * A YKData subtype with no members of its own besides a fixed serialization id.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

/**
 * 天气
 */
public class YKWeatherData extends YKData {
    private static final long serialVersionUID = 1L;
}
