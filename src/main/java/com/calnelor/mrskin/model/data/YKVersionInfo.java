/*
 * A YKData subtype that adds no fields or methods, only a fixed serialization id.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.base.YKData;

/**
 * 新版本信息
 */
public class YKVersionInfo extends YKData {
    private static final long serialVersionUID = 1L;
}
