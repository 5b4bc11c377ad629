/*
 * Carries two int flags that default to 0; only focustag_flag has accessors and appears in
 * toString, while focususer_flag is a public field read directly.
 */
package com.calnelor.mrskin.model.data;

/**
 * 关注标签/取消关注标签返回数据
 */
public class FocusTagInfo {

    /**
     *  关注标签标志
     */
    private int focustag_flag;
    public int focususer_flag;

    public int getFocustag_flag() {
        return focustag_flag;
    }

    public void setFocustag_flag(int focustag_flag) {
        this.focustag_flag = focustag_flag;
    }

    @Override
    public String toString() {
        return "FocusTagInfo{" +
                "focustag_flag=" + focustag_flag +
                '}';
    }
}
