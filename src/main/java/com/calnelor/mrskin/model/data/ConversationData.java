/*
 * One item of a topic list, Serializable so whole items can be passed between pages. The nested
 * InfoBean and UserBean hold an experience's content and its author. Every field except hasFollow
 * is read-only.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 话题列表的一项：type 为 "4" 是心得，其他是话题
 */
public class ConversationData implements Serializable {
    private String id;
    private String title;
    private String topic_num;
    /**
     * type is text, so the experience check must compare with "4", not the number 4.
     */
    private String type;
    private SliderMonthlyImg picture;
    private InfoBean info;
    /**
     * hasFollow is the only public, writable field and starts at 0.
     */
    public int hasFollow;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_num() {
        return topic_num;
    }

    public String getType() {
        return type;
    }

    public SliderMonthlyImg getPicture() {
        return picture;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * 心得内容
     */
    public static class InfoBean implements Serializable {
        private UserBean user;
        private SliderMonthlyImg img;
        /**
         * The key keeps its upper-case spelling, which is why the getter is getPV.
         */
        private String PV;
        private String url;
        private String title;
        private String availNums;

        public UserBean getUser() {
            return user;
        }

        public SliderMonthlyImg getImg() {
            return img;
        }

        public String getPV() {
            return PV;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getAvailNums() {
            return availNums;
        }
    }

    /**
     * 作者
     */
    public static class UserBean implements Serializable {
        private String id;
        private String nickname;
        /**
         * user_type is a string here, while YKUserInfo holds the same key as an int.
         */
        private String user_type;
        private SliderMonthlyImg avatar;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_type() {
            return user_type;
        }

        public SliderMonthlyImg getAvatar() {
            return avatar;
        }
    }
}
