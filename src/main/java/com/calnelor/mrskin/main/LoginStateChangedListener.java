package com.calnelor.mrskin.main;

/**
 * Callback for login state changes; isLogin is true once logged in and false after logout.
 */
public interface LoginStateChangedListener {
    public void onLoginStateChanged(boolean isLogin);
}
