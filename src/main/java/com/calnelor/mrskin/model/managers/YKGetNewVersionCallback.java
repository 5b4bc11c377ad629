/*
 * Takes the request result alongside a YKVersionInfo object.
 */
package com.calnelor.mrskin.model.managers;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKVersionInfo;

//获取最新版本信息回调函数
public interface YKGetNewVersionCallback {

	public void callback(YKResult result,YKVersionInfo versionInfo);
}
