/*
 * Turns second-based countdowns and millisecond timestamps into Chinese display text; the date
 * patterns use the default time zone.
 */
package com.calnelor.mrskin.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public  static String restTime(int endTime){
        String msg="";
        // endTime is in epoch seconds, so the current time is converted from milliseconds before
        // subtracting.
        long dateArr=endTime-System.currentTimeMillis()/1000;
        // Division truncates toward zero, so a time less than a day past the end still gives day 0
        // with a negative hour, which the last branch reports as ended; 90000 s gives 1 day and
        // 1.0 hour, shown as 1天1时.
        long day = dateArr / 86400 ;
        long  hours=dateArr- day*86400;
        float hour=(float) hours/3600;
        Log.i("timestamp","hours="+hours);
        if (day<0){
            msg="该试用已结束";
        }else if (day==0){
            if (hour>0&&hour<1){
                msg ="距离结束: "+"小于1小时";
            }else if (hour>0){
                msg ="距离结束: "+(int)Math.ceil(hour)+"时";
            }else {
                msg="该试用已结束";
            }
        }else {
            msg="距离结束: "+day+"天"+ (int) Math.ceil(hour) + "时";
        }
        return msg;
    }

    public static String startTime(Long startTime){
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH时mm分");
        Date curDate = new Date();
        curDate.setTime(startTime);
        String startTimes = formatter.format(curDate);
        return startTimes;
    }

    public  static String startNext(long times){
        String msg="";
        // times is a duration in seconds; 1800 gives 小于1小时, and 0 gives 0时.
        long dateArr=times;
        long day = dateArr / 86400 ;
        long  hours=dateArr- day*86400;
        float hour=(float) hours/3600;
        if ( day==0){
            if (hour>0&&hour<1){
                msg="小于1小时";
            }else {
                msg=(int)Math.ceil(hour)+"时";
            }
        }else {
            msg=day+"天"+ (int) Math.ceil(hour) + "时";
        }
        return msg;
    }

    public static  String strToDate(Long strDate){
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        Date curDate = new Date();
        curDate.setTime(strDate);
        String dateToString = formatter.format(curDate);
        return dateToString;
    }

    /**
     * 时间戳转换日期
     */
    public static String stampToDate(Long timeStamp){
        // timeStamp is in milliseconds since the epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        date.setTime(timeStamp);
        String s = format.format(date);
        return s;
    }
}
