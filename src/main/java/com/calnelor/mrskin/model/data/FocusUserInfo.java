/*
 * One user in a following or followers list. The fields are read-only except focus_flag, which has
 * a setter so the flag can be changed in place.
 */
package com.calnelor.mrskin.model.data;

/**
 * 关注和粉丝：focus_flag 为 "1" 表示已关注
 */
public class FocusUserInfo {
    private String uid;
    private String nickname;
    private SliderMonthlyImg avatar;
    private String user_type;
    /**
     * The flag is a string here, so compare it with "1", while YKUserInfo holds the same key as an
     * int.
     */
    private String focus_flag;
    /**
     * These counts are strings and need parsing before any arithmetic.
     */
    private String focus_on_me_total;
    private String my_focus_total;
    private String comment_num;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public SliderMonthlyImg getAvatar() {
        return avatar;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getFocus_flag() {
        return focus_flag;
    }

    public void setFocus_flag(String focus_flag) {
        this.focus_flag = focus_flag;
    }

    public String getFocus_on_me_total() {
        return focus_on_me_total;
    }

    public String getMy_focus_total() {
        return my_focus_total;
    }

    public String getComment_num() {
        return comment_num;
    }
}
