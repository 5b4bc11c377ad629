/*
 * Same trial page as MeProbationActivity, but it returns 5 when the user asks for the try center.
 */
package com.calnelor.mrskin.activity;

/**
 * 侧边菜单和设置里的"试用"：就是我的试用，去试用中心时交回菜单认的结果码 5
 */
public class ProbationActivity extends MeProbationActivity {

    public static final int RESULT_TRY_CENTER = 5;

    @Override
    protected int getTryCenterResult() {
        return RESULT_TRY_CENTER;
    }
}
