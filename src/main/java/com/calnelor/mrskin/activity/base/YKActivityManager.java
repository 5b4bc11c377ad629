/*
 * Process-wide singleton that tracks open activities in a stack and relays the login page's
 * outcome. showLogin stores one callback and starts LoginActivity. loginFinished hands the result
 * to that callback once and then forgets it.
 */
package com.calnelor.mrskin.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calnelor.mrskin.login.LoginActivity;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;

import java.util.Stack;

/**
 * 打开的页面栈，以及登录页的启动与结果回调
 */
public class YKActivityManager {

    private static YKActivityManager instance;
    private Stack<Activity> mActivityStack = new Stack<Activity>();
    private YKCurrentUserManager.ILoginCallback mLoginCallback;

    protected YKActivityManager() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized YKActivityManager getInstance() {
        if (instance == null) {
            instance = new YKActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 打开登录页；登录页结束时通过 loginFinished 把结果交给 callback
     */
    public void showLogin(Context context, YKCurrentUserManager.ILoginCallback callback) {
        // Only the latest callback is kept; calling showLogin again before login finishes replaces
        // the earlier one.
        mLoginCallback = callback;
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, requires
            // a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 登录页在登录成功或放弃登录时调用，回调只用一次
     */
    public void loginFinished(YKResult result, YKUser user) {
        YKCurrentUserManager.ILoginCallback callback = mLoginCallback;
        // Cleared before the callback runs, so a second loginFinished, or one triggered from
        // inside the callback, finds nothing to call.
        mLoginCallback = null;
        if (callback != null) {
            callback.loginCallback(result, user);
        }
    }
}
