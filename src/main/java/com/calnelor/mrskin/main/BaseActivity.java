package com.calnelor.mrskin.main;

/**
 * 旧包名下的基类，与 activity.base.BaseActivity 是同一个
 */
public class BaseActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
}
