/*
 * Serializable holder for one day-sign record: seven text fields, an int likeflay and a nested
 * ProductImageBean image, each reached through a plain getter and setter pair with no validation.
 * Every field starts as null or 0, and toString renders all of them, handing the image to
 * ProductImageBean.toString.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding, removing
 * or retyping a field here makes previously serialized instances unreadable.
 */
public class DaySignItem implements Serializable{
    private String markid;
    private String celebrity_words;
    private String words_author;
    /**
     * Stays null until setProduct_image is called; when set, serializing the item also serializes
     * this nested object.
     */
    private ProductImageBean product_image;
    private String product_introduction;
    private String url_link;
    private String marks_date;
    /**
     * Plain int, so it reads 0 when never set; the getter and setter neither check nor limit the
     * value.
     */
    private int likeflay;

    public String getMarkid() {
        return markid;
    }

    public void setMarkid(String markid) {
        this.markid = markid;
    }

    public String getCelebrity_words() {
        return celebrity_words;
    }

    public void setCelebrity_words(String celebrity_words) {
        this.celebrity_words = celebrity_words;
    }

    public String getWords_author() {
        return words_author;
    }

    public void setWords_author(String words_author) {
        this.words_author = words_author;
    }

    public ProductImageBean getProduct_image() {
        return product_image;
    }

    public void setProduct_image(ProductImageBean product_image) {
        this.product_image = product_image;
    }

    public String getProduct_introduction() {
        return product_introduction;
    }

    public void setProduct_introduction(String product_introduction) {
        this.product_introduction = product_introduction;
    }

    public String getUrl_link() {
        return url_link;
    }

    public void setUrl_link(String url_link) {
        this.url_link = url_link;
    }

    public String getMarks_date() {
        return marks_date;
    }

    public void setMarks_date(String marks_date) {
        this.marks_date = marks_date;
    }

    public int getLikeflay() {
        return likeflay;
    }

    public void setLikeflay(int likeflay) {
        this.likeflay = likeflay;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset one prints as 'null', while
        // product_image and likeflay are unquoted; for example markid "7" with everything else
        // unset yields DaySignItem{markid='7', celebrity_words='null', ..., product_image=null,
        // ..., likeflay=0}.
        return "DaySignItem{" +
                "markid='" + markid + '\'' +
                ", celebrity_words='" + celebrity_words + '\'' +
                ", words_author='" + words_author + '\'' +
                ", product_image=" + product_image +
                ", product_introduction='" + product_introduction + '\'' +
                ", url_link='" + url_link + '\'' +
                ", marks_date='" + marks_date + '\'' +
                ", likeflay=" + likeflay +
                '}';
    }

    /**
     * Nested image descriptor. It implements Serializable so that a DaySignItem with a
     * non-null product_image can be Java-serialized.
     */
    public static class ProductImageBean implements Serializable {
        /**
         * width and height are ints that read 0 when unset, while id, url and mimetype read null.
         */
        private String id;
        private int width;
        private int height;
        private String url;
        private String mimetype;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMimetype() {
            return mimetype;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        @Override
        public String toString() {
            // Same layout as the outer toString, with id, url and mimetype quoted and the sizes
            // bare, e.g. ProductImageBean{id='a', width=640, height=480, url='null',
            // mimetype='null'}.
            return "ProductImageBean{" +
                    "id='" + id + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", url='" + url + '\'' +
                    ", mimetype='" + mimetype + '\'' +
                    '}';
        }
    }
}
