/*
 * Serializable request carrying a trial report: trial and report ids, an overall rating with three
 * sub-ratings, a title, a description, user id and name, a try flag and image strings. Each string
 * field starts empty and the image list starts empty, so toString prints no null unless a caller
 * assigns one.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequestCommitReport implements Serializable {

    public String trial_id = "";

    public String rating = "";

    public String exterior_rating = "";

    public String effect_rating = "";

    public String feel_rating = "";

    public String description = "";

    public String title = "";

    public String user_id = "";

    public String username = "";

    public String try_flag = "";

    public String report_id = "";

    /**
     * Starts as an empty ArrayList; callers append each image as a string.
     */
    public List<String> images = new ArrayList<>();

    @Override
    public String toString() {
        return "RequestCommitReport{" +
                "trial_id='" + trial_id + '\'' +
                ", rating='" + rating + '\'' +
                ", exterior_rating='" + exterior_rating + '\'' +
                ", effect_rating='" + effect_rating + '\'' +
                ", feel_rating='" + feel_rating + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", user_id='" + user_id + '\'' +
                ", username='" + username + '\'' +
                ", try_flag='" + try_flag + '\'' +
                ", report_id='" + report_id + '\'' +
                ", images=" + images +
                '}';
    }
}
