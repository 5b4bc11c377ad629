/*
 * Serializable holder for an icon's id, pixel width and height, URL and MIME type, which start
 * empty or zero until assigned; toString prints every field.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

public class ProjectIcon implements Serializable {

    public String id = "";

    public int width = 0;

    public int height = 0;

    public String url = "";

    public String mimetype = "";

    @Override
    public String toString() {
        return "ProjectIcon{" + "id='" + id + '\'' + ", width=" + width + ", height=" + height + ", url='" + url
                + '\'' + ", mimetype='" + mimetype + '\'' + '}';
    }
}
