/*
 * Application subclass that stores itself in a second static field. On creation it points tracing,
 * analytics and device registration at the server base address from YKManager. It also offers dp
 * conversion and screen-size helpers read from the current display metrics.
 */
package com.calnelor.mrskin.main;

import android.util.DisplayMetrics;

import com.calnelor.mrskin.model.managers.base.YKManager;
import com.calnelor.mrskin.util.RegisterDeviceInfoUtil;
import com.calnelor.tracer.Tracer;
import com.jalsavan.analytics.HVTAgent;
import com.jalsavan.analytics.common.HVTConstants;
import com.vx.DimenUtil;

/**
 * 肤君的 Application：保存自身供全局取用，并提供屏幕尺寸与 dp 换算。
 */
public class MrSkinApplication extends AppContext {

    private static MrSkinApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on, AppContext.getInstance and getApplication return this same object.
        application = this;
        // 埋点、统计和设备注册都发往服务器地址；埋点每文件条数、未上传上限用默认值
        String base = YKManager.getBase();
        Tracer.initTracer(base + "tracer", 0, 0);
        HVTConstants.ONLINE_CONFIG_URL = base + "hvt-cfg/";
        // Drops the last character of base, so "x/" becomes "x". An empty base makes substring
        // throw.
        HVTAgent.setBaseURL(base.substring(0, base.length() - 1));
        HVTAgent.Initialize(this);
        new RegisterDeviceInfoUtil(this).registerDeviceInfo();
    }

    public static MrSkinApplication getApplication() {
        return application;
    }

    public int dp2px(float dp) {
        return DimenUtil.dp2px(dp);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 应用可用的高度：屏幕高度减去状态栏高度
     */
    public int getAPPHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int statusBarHeight = 0;
        // Looks up the system status_bar_height dimension by name, and the id is 0 when it is
        // absent. For example, 1920 pixels high with a 72-pixel bar gives 1848, and a missing bar
        // gives the full 1920.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return dm.heightPixels - statusBarHeight;
    }
}
