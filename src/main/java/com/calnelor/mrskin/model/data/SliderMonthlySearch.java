/*
 * Serializable record of an id, topic date, color value and background image; bg_img starts null.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

public class SliderMonthlySearch  implements Serializable {
    public String id= "";
    public String topic_date = "";
    public String color_value = "";
    public SliderMonthlyImg bg_img;
}
