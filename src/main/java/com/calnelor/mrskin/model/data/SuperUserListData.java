/*
 * Entry in the expert list, with follower and comment counts held as strings; isFollow is public,
 * writable and starts false, so follow state can be flipped locally without fetching again.
 */
package com.calnelor.mrskin.model.data;

/**
 * 达人列表的一项
 */
public class SuperUserListData {
    private String id;
    private String name;
    private String user_type;
    private SliderMonthlyImg avatar;
    private String focus_on_me_total;
    private String comment_num;
    public boolean isFollow;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUser_type() {
        return user_type;
    }

    public SliderMonthlyImg getAvatar() {
        return avatar;
    }

    public String getFocus_on_me_total() {
        return focus_on_me_total;
    }

    public String getComment_num() {
        return comment_num;
    }
}
