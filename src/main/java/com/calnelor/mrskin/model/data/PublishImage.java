/*
 * Serializable bundle of a description string, the YKStickerImage entries being edited and the
 * uploaded TagImage list, both lists starting empty; toString prints the description and
 * imagelist, labelled imagemaps, but not upImages.
 */
package com.calnelor.mrskin.model.data;

import com.calnelor.mrskin.model.imodel.TagImage;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishImage  implements Serializable {

    public String descript = "";

    public ArrayList<YKStickerImage> imagelist = new ArrayList<>();

    public ArrayList<TagImage> upImages = new ArrayList<>();

    @Override
    public String toString() {
        return "PublishImage{" +
                "descript='" + descript + '\'' +
                ", imagemaps=" + imagelist +
                '}';
    }
}
