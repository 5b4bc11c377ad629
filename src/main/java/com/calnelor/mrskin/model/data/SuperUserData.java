/*
 * Expert user with id, name, user type and avatar, all read-only; it and its avatar type are both
 * Serializable, so the whole object can be serialized.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 达人
 */
public class SuperUserData implements Serializable {
    private String id;
    private String name;
    private String user_type;
    private SliderMonthlyImg avatar;

    public String getId() {
        return id;
    }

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
