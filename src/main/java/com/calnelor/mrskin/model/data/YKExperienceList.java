/*
 * Serializable section of a written post: a text content string, null by default, and a list of
 * tagged images that starts empty.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.imodel.TagImage;

import java.io.Serializable;
import java.util.ArrayList;

public class YKExperienceList implements Serializable {

    public String content;

    public ArrayList<TagImage> image = new ArrayList<>();

    @Override
    public String toString() {
        return "YKExperienceList{" + "content='" + content + '\'' + ", image=" + image + '}';
    }
}
