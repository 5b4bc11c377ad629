/*
 * One row of the daily picks list, carrying every field any kind of row may need (title, links,
 * two images, view count, like count, product list and author); section names the kind of row and
 * is the only field with a setter.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 每日精选：section 是行的类型
 */
public class NewHomeSelect {
    private int section;
    private String title;
    private String url;
    private String bottom_url;
    private SliderMonthlyImg cover;
    private SliderMonthlyImg img;
    /**
     * PV is a string while availNums is an int, so only availNums can be used directly in
     * arithmetic.
     */
    private String PV;
    private int availNums;
    private List<HomeProduct> product;
    private UserBean user;
    /**
     * Public and without an accessor, so it is read and written directly; it is null until
     * assigned.
     */
    public String mAdId;

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getBottom_url() {
        return bottom_url;
    }

    public SliderMonthlyImg getCover() {
        return cover;
    }

    public SliderMonthlyImg getImg() {
        return img;
    }

    public String getPV() {
        return PV;
    }

    public int getAvailNums() {
        return availNums;
    }

    public List<HomeProduct> getProduct() {
        return product;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * 作者
     */
    public static class UserBean {
        private String id;
        private String nickname;
        private SliderMonthlyImg avatar;
        /**
         * user_type is an int here but a string in InteractiveMessage.UserBean and SuperUserData.
         */
        private int user_type;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public SliderMonthlyImg getAvatar() {
            return avatar;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
