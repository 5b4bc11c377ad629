/*
 * Serializable holder for one image's file path, which is set by the constructor.
 */
package com.calnelor.mrskin.model.image;

import java.io.Serializable;

public class ImageItem  implements Serializable{
	private static final long serialVersionUID = 1L;
	public ImageItem(String filePath){
        path = filePath;
    }
    public String path;
}
