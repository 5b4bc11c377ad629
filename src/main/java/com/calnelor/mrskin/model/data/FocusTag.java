/*
 * A followed tag, held as its id and display name, both strings.
 */
package com.calnelor.mrskin.model.data;

/**
 * 关注的标签
 */
public class FocusTag {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
