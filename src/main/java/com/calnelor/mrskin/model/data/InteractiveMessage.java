/*
 * One interactive message with its sender nested in UserBean; every field is read-only except
 * state, so a message's read flag can be changed on the loaded object without fetching it again.
 */
package com.calnelor.mrskin.model.data;

/**
 * 互动消息：state 为 1 表示已读
 */
public class InteractiveMessage {
    private String title;
    private String content;
    /**
     * send_time is held as a long, unlike the string times used by other models here.
     */
    private long send_time;
    private int state;
    private int type;
    private String url_link;
    private String user_id;
    private UserBean user;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getSend_time() {
        return send_time;
    }

    public int getState() {
        return state;
    }

    /**
     * The only mutator in the class; setting 1 marks the message read, and any other value is
     * stored as given.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public String getUrl_link() {
        return url_link;
    }

    public String getUser_id() {
        return user_id;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * 发消息的用户
     */
    public static class UserBean {
        private String name;
        private String user_type;
        private SliderMonthlyImg avatar;

        public String getName() {
            return name;
        }

        public String getUser_type() {
            return user_type;
        }

        public SliderMonthlyImg getAvatar() {
            return avatar;
        }
    }
}
