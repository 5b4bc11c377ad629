/*
 * Serializable so the tag list can travel in an Intent extra. tags has no setter and is null until
 * parsing fills it.
 */
package com.calnelor.mrskin.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发心得可选的标签
 */
public class ExperienceTags implements Serializable {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
