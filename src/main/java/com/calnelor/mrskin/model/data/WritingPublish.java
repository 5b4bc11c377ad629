/*
 * Serializable draft of a written post: title, user id, cover image, an active flag, experience
 * sections, products and tag strings. The three lists start empty while the three strings start
 * null, so toString prints null for any unset string; it also wraps the int activeflag in quotes.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class WritingPublish implements Serializable {

    public String title;

    public String user_id;

    public String imageCover;

    public int activeflag = 0;

    public ArrayList<YKExperienceList> experienceList = new ArrayList<>();

    public ArrayList<YKProduct> productList = new ArrayList<>();

    public ArrayList<String> tagList = new ArrayList<>();

    @Override
    public String toString() {
        return "WritingPublish{" +
                "title='" + title + '\'' +
                ", user_id='" + user_id + '\'' +
                ", imageCover='" + imageCover + '\'' +
                ", activeflag='" + activeflag + '\'' +
                ", experienceList=" + experienceList +
                ", productList=" + productList +
                ", tagList=" + tagList +
                '}';
    }
}
