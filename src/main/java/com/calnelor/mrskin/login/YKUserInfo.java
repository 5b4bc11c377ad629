/*
 * Holds a user's profile as sent by the server. There are no setters, so the fields are filled
 * only by reflective parsing and are read back through the getters.
 */
package com.calnelor.mrskin.login;

import com.calnelor.mrskin.model.data.SliderMonthlyImg;

/**
 * 用户资料：focus_flag 为 1 表示已关注，user_status 为 -1 表示被禁言
 */
public class YKUserInfo {
    private SliderMonthlyImg avatar;
    private String nickname;
    /**
     * Unset int fields stay 0, which reads as not followed, not signed in and not muted.
     */
    private int focus_flag;
    private int is_signed;
    private int secret_flag;
    private int signed_day;
    private int user_status;
    private int user_type;
    /**
     * money is an int, but next_money and the counts below are strings, so they must be parsed
     * before any arithmetic or comparison with it.
     */
    private int money;
    private String next_money;
    private String comment_num;
    private String focus_on_me_total;
    private String my_focus_total;
    private String levelvalue;

    public SliderMonthlyImg getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFocus_flag() {
        return focus_flag;
    }

    public int getIs_signed() {
        return is_signed;
    }

    public int getSecret_flag() {
        return secret_flag;
    }

    public int getSigned_day() {
        return signed_day;
    }

    public int getUser_status() {
        return user_status;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getMoney() {
        return money;
    }

    public String getNext_money() {
        return next_money;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getFocus_on_me_total() {
        return focus_on_me_total;
    }

    public String getMy_focus_total() {
        return my_focus_total;
    }

    public String getLevelvalue() {
        return levelvalue;
    }
}
