/*
 * Alias of the base activity manager under the old package. The private constructor stops other
 * classes from creating new instances.
 */
package com.calnelor.mrskin.main;

/**
 * 旧包名下的页面管理，与 activity.base.YKActivityManager 共用一个页面栈
 */
public class YKActivityManager extends com.calnelor.mrskin.activity.base.YKActivityManager {

    private YKActivityManager() {
    }
}
