/*
 * Summary of one more experience for a product: title, link, time text, like count and images,
 * plus a nested author; every value is read-only, and apart from the images and the avatar each is
 * kept as a string.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 产品的更多心得
 */
public class MoreExperienceData {
    private String title;
    private String url;
    private String time;
    /**
     * availNums is a string here, while YKExperience and NewHomeSelect hold the same count as an
     * int.
     */
    private String availNums;
    private List<YKImage> images;
    private AuthorBean author;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getAvailNums() {
        return availNums;
    }

    public List<YKImage> getImages() {
        return images;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    /**
     * 作者
     */
    public static class AuthorBean {
        private String id;
        private String nickname;
        /**
         * age is text here but an int in YKAuthor, so convert it before comparing the two.
         */
        private String age;
        private String user_type;
        private SliderMonthlyImg avatar;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAge() {
            return age;
        }

        public String getUser_type() {
            return user_type;
        }

        public SliderMonthlyImg getAvatar() {
            return avatar;
        }
    }
}
