/*
 * One profile option, such as a skin type: an id paired with its display name.
 */
package com.calnelor.mrskin.model.data;

/**
 * 用户资料的选项（肤质）
 */
public class UserInfoType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
