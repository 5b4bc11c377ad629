/*
 * Turns server timestamps given in seconds into short date strings for display.
 */
package com.calnelor.mrskin.model.managers.task;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的显示
 */
public class TimeUtil {

    /**
     * 服务器的时间（秒）显示为月-日，不是今年的显示为年-月-日；不是时间时原样返回
     */
    public static String forTimeForYearMonthDayShorthandNew(String time) {
        long seconds;
        try {
            seconds = Long.parseLong(time);
        } catch (NumberFormatException e) {
            // Non-numeric input, null included, is returned unchanged, because parseLong throws
            // NumberFormatException for it.
            return time;
        }
        Date date = new Date(seconds * 1000);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // The years are compared in the default time zone. For example, "0" in a UTC+8 zone falls
        // in 1970, not the current year, so it prints "1970-01-01".
        String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
