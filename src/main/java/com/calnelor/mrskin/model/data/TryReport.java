/*
 * Trial report for one user: a UserBean with a nickname and avatar, and report_info, a list of
 * entries that each hold content, a rating string, a comment link and a list of images.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 试用报告
 */
public class TryReport {
    private UserBean user;
    private List<ReportInfoBean> report_info;

    public UserBean getUser() {
        return user;
    }

    public List<ReportInfoBean> getReport_info() {
        return report_info;
    }

    /**
     * 报告内容
     */
    public static class ReportInfoBean {
        private String content;
        private String rating;
        private String comment_url;
        /**
         * image is a list even for a single picture, and it is null rather than empty when never
         * filled.
         */
        private List<SliderMonthlyImg> image;

        public String getContent() {
            return content;
        }

        public String getRating() {
            return rating;
        }

        public String getComment_url() {
            return comment_url;
        }

        public List<SliderMonthlyImg> getImage() {
            return image;
        }
    }

    /**
     * 写报告的用户
     */
    public static class UserBean {
        private String nickname;
        private SliderMonthlyImg avatar;

        public String getNickname() {
            return nickname;
        }

        public SliderMonthlyImg getAvatar() {
            return avatar;
        }
    }
}
