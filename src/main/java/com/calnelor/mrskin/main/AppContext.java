/*
 * Keeps the single Application object in a static field set in onCreate. getInstance returns null
 * until then.
 */
package com.calnelor.mrskin.main;

import android.app.Application;

/**
 * 应用的上下文：旧名称，MrSkinApplication 继承它，两者是同一个 Application 对象。
 */
public class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }
}
